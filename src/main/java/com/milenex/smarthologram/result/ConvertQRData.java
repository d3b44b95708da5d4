/*
 * Turns decoded QR text into a result type and display fields held on a HistoryStorage record. For
 * raw text, convertQRDataToResultType picks a type by searching for markers such as "MECARD",
 * "smsto:" or "mailto:", and convertQRDataToResult builds a display string by testing the same
 * markers in the same order; convertImageQRDataToResultType reads an "R..." prefix instead.
 * getData then routes a record by g_codeType to getParsingQRData or getParsingImageQRData. Those
 * parsers read g_resultType and g_contents, then fill the type-specific fields and
 * g_resultListData. Parsing is done with indexOf and substring, so a missing terminator, such as a
 * vCard field with no ';' after it, makes substring throw StringIndexOutOfBoundsException.
 */
package com.milenex.smarthologram.result;

import com.milenex.smarthologram.db.storage.HistoryStorage;

public class ConvertQRData {
	/**
	 * g_codeType에 따라 QR 코드의 데이터를 파싱
	 * @param historyStorage : 스캔 데이터
	 * @return 정리된 데이터
	 */
	public static HistoryStorage getData(HistoryStorage historyStorage) {
		// Types 2, 3, 5, 6 and 7 share the prefix-based parser, and type 4 is passed through
		// unparsed; any other value returns the record unchanged.
		if(historyStorage.g_codeType == 1){//일반QR
			historyStorage = getParsingQRData(historyStorage);
		}else if(historyStorage.g_codeType == 2){//이미지QR
			historyStorage = getParsingImageQRData(historyStorage);
		}else if(historyStorage.g_codeType == 3){//MIQR
			historyStorage = getParsingImageQRData(historyStorage);
		}else if(historyStorage.g_codeType == 5){//CknbQR
			historyStorage = getParsingImageQRData(historyStorage);
		}else if(historyStorage.g_codeType == 4){//워터마크
			// Watermark content gets no parsing, so the display data is the raw contents.
			historyStorage.g_resultListData = historyStorage.g_contents;
		}else if(historyStorage.g_codeType == 6){//WideQR
			historyStorage = getParsingImageQRData(historyStorage);
		}else if(historyStorage.g_codeType == 7){//MWIQR
			historyStorage = getParsingImageQRData(historyStorage);
		}
		return historyStorage;
	}
	
	/**
	 * Parses payloads in the "key:value;" layout whose type names match
	 * convertImageQRDataToResultType; an empty or unknown g_resultType matches no branch and
	 * leaves the record as it was.
	 */
	public static HistoryStorage getParsingImageQRData(HistoryStorage historyStorage){
		String f_qrType = historyStorage.g_resultType;
		String f_qrData = historyStorage.g_contents;
		if(f_qrType.equals("Vcard")){//vcard
			int a, b;
			// Each key is found by its first occurrence anywhere in the contents, and its value
			// runs up to the next ';', so a key with no ';' after it makes substring throw. Found
			// values are appended, each with a trailing ';', to whatever g_resultListData already
			// held; absent keys add nothing.
			a = f_qrData.indexOf("N:");
			if(a != -1){
				b = f_qrData.indexOf(";",a);
				historyStorage.g_vcardName = f_qrData.substring(a+2,b);
				historyStorage.g_resultListData += historyStorage.g_vcardName + ";";
			}
			a = f_qrData.indexOf("O:");//회사명
			if(a != -1){
				b = f_qrData.indexOf(";",a);
				historyStorage.g_vcardCompany = f_qrData.substring(a+2,b);
				historyStorage.g_resultListData += historyStorage.g_vcardCompany + ";";
				
			}
			a = f_qrData.indexOf("H:");//핸드폰번호
			if(a != -1){
				b = f_qrData.indexOf(";",a);
				historyStorage.g_vcardHandPhone = f_qrData.substring(a+2,b);
				historyStorage.g_resultListData += historyStorage.g_vcardHandPhone + ";";
				
			}
			a = f_qrData.indexOf("T:");
			if(a != -1){
				b = f_qrData.indexOf(";",a);
				historyStorage.g_vcardTel = f_qrData.substring(a+2,b);
				historyStorage.g_resultListData += historyStorage.g_vcardTel + ";";

			}
			a = f_qrData.indexOf("F:");//fax번호
			if(a != -1){
				b = f_qrData.indexOf(";",a);
				historyStorage.g_vcardFax = f_qrData.substring(a+2,b);
				historyStorage.g_resultListData += historyStorage.g_vcardFax + ";";

			}
			a = f_qrData.indexOf("M:");//email
			if(a != -1){
				b = f_qrData.indexOf(";",a);
				historyStorage.g_vcardEmail = f_qrData.substring(a+2,b);
				historyStorage.g_resultListData += historyStorage.g_vcardEmail + ";";

			}
			a = f_qrData.indexOf("NOTE:");
			if(a != -1){
				b = f_qrData.indexOf(";",a);
				historyStorage.g_vcardNote = f_qrData.substring(a+5,b);
				historyStorage.g_resultListData += historyStorage.g_vcardNote + ";";
			}
			a = f_qrData.indexOf("U:");//url
			if(a != -1){
				b = f_qrData.indexOf(";",a);
				historyStorage.g_vcardUrl = f_qrData.substring(a+2,b);
				historyStorage.g_resultListData += historyStorage.g_vcardUrl + ";";

			}
			a = f_qrData.indexOf("A:");//주소
			if(a != -1){
				b = f_qrData.indexOf(";",a);
				historyStorage.g_vcardAddress = f_qrData.substring(a+2,b);
				historyStorage.g_resultListData += historyStorage.g_vcardAddress + ";";
				
			}
		}else if(f_qrType.equals("Email")){//email
			int a,b;
			a = f_qrData.indexOf("M:");
			b = f_qrData.indexOf(";code",a);
			if(b == -1) b = f_qrData.indexOf("code",a);
			historyStorage.g_emailUrl = f_qrData.substring(a+2,b);
			historyStorage.g_resultListData = historyStorage.g_emailUrl;
		}else if(f_qrType.equals("Gps")){//gps
			int a,b,c;
			// Latitude runs from after "Rgps:" to the first comma and longitude from there to the
			// terminator, e.g. "Rgps:37.5,127.0;code" gives "37.5" and "127.0", listed as
			// "37.5,127.0".
			a = f_qrData.indexOf("Rgps:");
			b = f_qrData.indexOf(",",a);
			c = f_qrData.indexOf(";code",b);
			if(c == -1) c = f_qrData.indexOf("code",a);
			historyStorage.g_gpsLatitude = f_qrData.substring(a+5,b);
			historyStorage.g_gpsLongitude = f_qrData.substring(b+1,c);
			historyStorage.g_resultListData = historyStorage.g_gpsLatitude+","+historyStorage.g_gpsLongitude;
		}else if(f_qrType.equals("Tel")){//tel
			int a,b;
			a = f_qrData.indexOf("T:");
			b = f_qrData.indexOf(";code",a);
			if(b == -1) b = f_qrData.indexOf("code",a);
			historyStorage.g_telNumber = f_qrData.substring(a+2,b);
			historyStorage.g_resultListData = historyStorage.g_telNumber;
		}else if(f_qrType.equals("Sms")){//sms
			int a , b, c;
			// The number ends at the first ';' and the text at ";code" searched past it, e.g.
			// "Rsms:010;hi;code" gives "010" and "hi", listed as "010,hi" with a comma, unlike the
			// ';' that getParsingQRData puts between them.
			a = f_qrData.indexOf("Rsms:");
			b = f_qrData.indexOf(";",a);
			c = f_qrData.indexOf(";code", b+1);
			if(c == -1) c = f_qrData.indexOf("code",b+1);
			historyStorage.g_smsTel = f_qrData.substring(a+5,b);
			historyStorage.g_smsNote = f_qrData.substring(b+1,c);
			historyStorage.g_resultListData = historyStorage.g_smsTel + "," + historyStorage.g_smsNote;

		}else if(f_qrType.equals("Url")){//url
			int a , b, d, i;
			int count = 0;
			// "U:" 항목 개수 세기
			b = f_qrData.indexOf("U:");
			// Counts entries by hopping from each "U:" to the next ';' and then to the following
			// "U:"; a last entry with no ';' is still counted once before the loop ends. For
			// "Rurl:U:a.com;U:b.com;code" the count becomes 2.
			while(true){
				if(b == -1 ) break;
				b = f_qrData.indexOf(";",b);
				if(b != -1) b = f_qrData.indexOf("U:",b);
				count++;
			}
			// d starts at 0, so the first search begins at index 1 and each later one begins at
			// the previous terminator; an entry with no ';' ends at "code" instead. The example
			// above appends "a.com,b.com," to the existing g_urlUrl, trailing comma included.
			d = 0;
			for(i=0; i< count; i++){
				a = f_qrData.indexOf("U:",d+1);
				b = f_qrData.indexOf(";",a);
				if(b == -1) b = f_qrData.indexOf("code",a);
				historyStorage.g_urlUrl += f_qrData.substring(a+2,b) + ",";
				d = b;
			}
			historyStorage.g_resultListData = historyStorage.g_urlUrl;
		}else if(f_qrType.equals("Message")){//일반 msg
			int a, b;
			// The message runs from after "Rmsg:" to ";code", or else to "code", e.g.
			// "Rmsg:hi;code" yields "hi".
			a = f_qrData.indexOf("Rmsg:");
			b = f_qrData.indexOf(";code",a);
			if(b == -1) b = f_qrData.indexOf("code",a);
			historyStorage.g_messageNote = f_qrData.substring(a+5, b);
			historyStorage.g_resultListData = historyStorage.g_messageNote;
		}
		return historyStorage;
	}
	
	/**
	 * Parses standard QR text whose g_resultType is one of the names convertQRDataToResultType
	 * returns, filling fields from MECARD keys and URI-style prefixes.
	 */
	public static HistoryStorage getParsingQRData(HistoryStorage historyStorage){
		String f_qrType = historyStorage.g_resultType;
		String f_qrData = historyStorage.g_contents;
		//일반QR
		if(f_qrType.equals("Vcard")){//vcard
			int a,b, c, d, e, f;
			// A company may follow the name in parentheses, used only when '(' comes before the
			// first ';' or no ';' exists, or else in square brackets anywhere after "N:". For
			// example, "N:Name(Org);" gives name "Name" and company "Org", while "N:Name;" gives
			// only the name.
			a = f_qrData.indexOf("N:");
			if(a != -1){
				b = f_qrData.indexOf("(",a);
				c = f_qrData.indexOf(")",b);

				d = f_qrData.indexOf("[",a);
				e = f_qrData.indexOf("]",d);
				
				f = f_qrData.indexOf(";",a);
				if(b != -1 && (f == -1 || b < f)){
					historyStorage.g_vcardName = f_qrData.substring(a+2,b);
					historyStorage.g_vcardCompany = f_qrData.substring(b+1,c);
					historyStorage.g_resultListData += historyStorage.g_vcardName + ";" + historyStorage.g_vcardCompany + ";";
				}else if(d != -1){
					historyStorage.g_vcardName = f_qrData.substring(a+2,d);
					historyStorage.g_vcardCompany = f_qrData.substring(d+1,e);
					historyStorage.g_resultListData += historyStorage.g_vcardName + ";" + historyStorage.g_vcardCompany + ";";
				}else{
					historyStorage.g_vcardName = f_qrData.substring(a+2,f);
					historyStorage.g_resultListData += historyStorage.g_vcardName + ";";
				}
			}
			// The remaining MECARD keys (TEL:, EMAIL:, NOTE:, URL:, ADR:) each end at the next ';'
			// and are appended to g_resultListData the same way as the name.
			a = f_qrData.indexOf("TEL:");
			if(a != -1){
				b = f_qrData.indexOf(";",a);
				historyStorage.g_vcardTel = f_qrData.substring(a+4,b);
				historyStorage.g_resultListData += historyStorage.g_vcardTel + ";";
			}
			a = f_qrData.indexOf("EMAIL:");
			if(a != -1){
				b = f_qrData.indexOf(";",a);
				historyStorage.g_vcardEmail = f_qrData.substring(a+6,b);
				historyStorage.g_resultListData += historyStorage.g_vcardEmail + ";";
			}
			a = f_qrData.indexOf("NOTE:");
			if(a != -1){
				b = f_qrData.indexOf(";",a);
				historyStorage.g_vcardNote = f_qrData.substring(a+5,b);
				historyStorage.g_resultListData += historyStorage.g_vcardNote + ";";
			}
			a = f_qrData.indexOf("URL:");
			if(a != -1){
				b = f_qrData.indexOf(";",a);
				historyStorage.g_vcardUrl = f_qrData.substring(a+4,b);
				historyStorage.g_resultListData += historyStorage.g_vcardUrl + ";";
			}
			a = f_qrData.indexOf("ADR:");
			if(a != -1){
				b = f_qrData.indexOf(";",a);
				historyStorage.g_vcardAddress = f_qrData.substring(a+4,b);
				historyStorage.g_resultListData += historyStorage.g_vcardAddress + ";";
			}
		}else if(f_qrType.equals("Email")){//email
			// Everything after "mailto:" is the address; if the marker is absent, indexOf gives
			// -1, so the substring starts at index 6.
			historyStorage.g_emailUrl = f_qrData.substring(f_qrData.indexOf("mailto:") + 7 , f_qrData.length());
			historyStorage.g_resultListData = historyStorage.g_emailUrl;
		}else if(f_qrType.equals("Gps")){
			int a,b;
			// For example, "geo:37.5,127.0" gives "37.5" and "127.0"; anything after the longitude
			// stays part of it.
			a = f_qrData.indexOf("geo:");
			b = f_qrData.indexOf(",",a);
			//, 나오기 전까지 위도, 나오고 난 후 끝까지 경도
			historyStorage.g_gpsLatitude = f_qrData.substring(a+4,b);
			historyStorage.g_gpsLongitude = f_qrData.substring(b+1,f_qrData.length());
			historyStorage.g_resultListData = historyStorage.g_gpsLatitude +","+ historyStorage.g_gpsLongitude;
		}else if(f_qrType.equals("Tel")){
			// Lowercase "tel:" is tried first, then "TEL:"; the number is everything after the
			// four-character marker.
			int a = f_qrData.indexOf("tel:");
			if(a == -1) a = f_qrData.indexOf("TEL:");
			historyStorage.g_telNumber = f_qrData.substring(a + 4, f_qrData.length());
			historyStorage.g_resultListData = historyStorage.g_telNumber;
		}else if(f_qrType.equals("Sms")){
			int a, b;
			// When "smsto:" is absent, indexOf returns -1, so a becomes 5, which triggers the
			// fallback to "sms:". The number ends at the next ':' and the note runs to the end,
			// e.g. "sms:010:hello" lists as "010;hello".
			a = f_qrData.indexOf("smsto:") + 6;
			if(a == 5) a = f_qrData.indexOf("sms:") + 4;
			b = f_qrData.indexOf(":",a);
			historyStorage.g_smsTel = f_qrData.substring(a,b);
			historyStorage.g_smsNote = f_qrData.substring(b+1,f_qrData.length());
			historyStorage.g_resultListData = historyStorage.g_smsTel + ";"+ historyStorage.g_smsNote;
		}else if(f_qrType.equals("Url")){
			historyStorage.g_urlUrl = f_qrData;
			historyStorage.g_resultListData = f_qrData;
		}else if(f_qrType.equals("Message")){
			historyStorage.g_messageNote = f_qrData;
			historyStorage.g_resultListData = f_qrData;
		}else if(f_qrType.indexOf("http://") != -1 || f_qrType.indexOf("HTTP://") != -1 || f_qrType.indexOf("https:/") != -1 || f_qrType.indexOf("HTTPS:/") != -1){//url
			historyStorage.g_messageNote = f_qrType;
			historyStorage.g_resultListData = f_qrData;
		}else{//메세지
			historyStorage.g_messageNote = f_qrType;
			historyStorage.g_resultListData = f_qrData;
		}
		return historyStorage;
	}
	/**
	 * QR 데이터를 읽어서 실제 결과 데이터로 바꾸기 위함
	 * @param s_qrData : 원본 QR 데이터
	 * @return 실제 결과 데이터
	 */
	public static String convertQRDataToResult(String s_qrData) {
		// Each part carries its own trailing ';', so empty parts drop out of the concatenated
		// result without leaving extra separators.
		String v_name="",v_company="",v_tel="",v_email="",v_address="",v_url="",v_note="",f_qrData="",v_handPhone="",v_fax="";
		int a,b,c,d,e,f;

		f_qrData = "";
		// Branch order decides the type when several markers appear; e.g. a MECARD containing
		// "TEL:" is handled as a card, not as a phone number.
		if(s_qrData.indexOf("MECARD") != -1 || s_qrData.indexOf("VCARD") != -1){//vcard
			
			//MECARD Parsing
			//name
			a = s_qrData.indexOf("N:");
			// Uses the same name and company rules as getParsingQRData, with ';' appended to each
			// value.
			if(a != -1){
				b = s_qrData.indexOf("(",a);
				c = s_qrData.indexOf(")",b);
				
				d = s_qrData.indexOf("[",a);
				e = s_qrData.indexOf("]",d);
				
				f = s_qrData.indexOf(";",a);
				if(b != -1 && (f == -1 || b < f)){
					v_name = s_qrData.substring(a+2,b) + ";";
					v_company = s_qrData.substring(b+1,c) + ";";
				}else if(d != -1){
					v_name = s_qrData.substring(a+2,d) + ";";
					v_company = s_qrData.substring(d+1,e) + ";";
				}else{
					v_name = s_qrData.substring(a+2,f) + ";";
				}
			}
			
			//tel
			a = s_qrData.indexOf("TEL:");
			if(a != -1){
				b = s_qrData.indexOf(";",a);
				v_tel = s_qrData.substring(a+4,b) + ";";
			}
			
			//email
			a = s_qrData.indexOf("EMAIL:");
			if(a != -1){
				b = s_qrData.indexOf(";",a);
				v_email = s_qrData.substring(a+6,b) + ";";
			}
			
			//note
			a = s_qrData.indexOf("NOTE:");
			if(a != -1){
				b = s_qrData.indexOf(";",a);
				v_note = s_qrData.substring(a+5,b) + ";";
			}
			
			//URL
			a = s_qrData.indexOf("URL:");
			if(a != -1){
				b = s_qrData.indexOf(";",a);
				v_url = s_qrData.substring(a+4,b) + ";";
			}
			
			//ADR
			a = s_qrData.indexOf("ADR:");
			if(a != -1){
				b = s_qrData.indexOf(";",a);
				v_address = s_qrData.substring(a+4,b) + ";";
			}
			
			//VCARD Parsing
			//company
			a = s_qrData.indexOf("O:");
			// The short vCard-style keys are read after the MECARD ones, so when both forms
			// appear, O:, T:, M:, U: and A: overwrite the company, phone, email, URL and address
			// found earlier.
			if(a != -1){
				b = s_qrData.indexOf(";",a);
				v_company = s_qrData.substring(a+2,b) + ";";
			}
			
			//hand_phone
			a = s_qrData.indexOf("H:");
			if(a != -1){
				b = s_qrData.indexOf(";",a);
				v_handPhone = s_qrData.substring(a+2,b) + ";";
			}
			
			//tel
			a = s_qrData.indexOf("T:");
			if(a != -1){
				b = s_qrData.indexOf(";",a);
				v_tel = s_qrData.substring(a+2,b) + ";";
			}
			
			//fax
			a = s_qrData.indexOf("F:");
			if(a != -1){
				b = s_qrData.indexOf(";",a);
				v_fax = s_qrData.substring(a+2,b) + ";";
			}
			
			//email
			a = s_qrData.indexOf("M:");
			if(a != -1){
				b = s_qrData.indexOf(";",a);
				v_email = s_qrData.substring(a+2,b) + ";";
			}
			
			//URL
			a = s_qrData.indexOf("U:");
			if(a != -1){
				b = s_qrData.indexOf(";",a);
				v_url = s_qrData.substring(a+2,b) + ";";
			}
			
			//ADR
			a = s_qrData.indexOf("A:");
			if(a != -1){
				b = s_qrData.indexOf(";",a);
				v_address = s_qrData.substring(a+2,b) + ";";
			}
			
			// Output order is name, company, tel, email, address, url, note, hand phone, fax; e.g.
			// "MECARD:N:Name;TEL:010;;" returns "Name;010;".
			f_qrData = v_name + v_company + v_tel + v_email + v_address + v_url + v_note + v_handPhone + v_fax;
		}else if(s_qrData.indexOf("smsto:") != -1){//sms
			a = s_qrData.indexOf("smsto:") + 6;
			b = s_qrData.indexOf(":",a);
			c = b + 1;
			d = s_qrData.indexOf(":",c);
			if(d == -1) d = s_qrData.length();
			// Here the message ends at the next ":", or at the end when none follows. For
			// example, "smsto:010:hi" gives "010;hi".
			f_qrData = s_qrData.substring(a, b) + ";" + s_qrData.substring(c, d);
		}else if(s_qrData.indexOf("sms:") != -1){//sms
			// Checked separately because "smsto:" does not contain "sms:"; the parsing matches the
			// smsto branch but uses a four-character marker.
			a = s_qrData.indexOf("sms:") + 4;
			b = s_qrData.indexOf(":",a);
			c = b + 1;
			d = s_qrData.indexOf(":",c);
			if(d == -1) d = s_qrData.length();
			f_qrData = s_qrData.substring(a, b) + ";" + s_qrData.substring(c, d);
		}else if(s_qrData.indexOf("mailto:") != -1){//email
			f_qrData = s_qrData.substring(s_qrData.indexOf("mailto:") + 7, s_qrData.length());
		}else if(s_qrData.indexOf("geo:") != -1){//gps
			//, 나오기 전까지 위도, 나오고 난 후 끝까지 경도
			a = s_qrData.indexOf("geo:");
			// Latitude ends at the first comma and longitude takes the rest of the string, e.g.
			// "geo:1.5,2.5" returns "1.5,2.5".
			b = s_qrData.indexOf(",",a);
			c = b + 1;
			d = s_qrData.indexOf(";",c);
			f_qrData = s_qrData.substring(a+4, b) + "," + s_qrData.substring(c, s_qrData.length());
		}else if(s_qrData.indexOf("tel:") != -1){//tel
			// Lowercase "tel:" takes precedence over "TEL:" only because it is tested first; both
			// take the rest of the string.
			f_qrData = s_qrData.substring(s_qrData.indexOf("tel:") + 4, s_qrData.length());
		}else if(s_qrData.indexOf("TEL:") != -1){//tel
			f_qrData = s_qrData.substring(s_qrData.indexOf("TEL:") + 4, s_qrData.length());
		}else if(s_qrData.indexOf("http://") != -1 || s_qrData.indexOf("HTTP://") != -1 || s_qrData.indexOf("https:/") != -1 || s_qrData.indexOf("HTTPS:/") != -1) {//url
			// Web addresses and plain messages both come back unchanged; only the type from
			// convertQRDataToResultType tells them apart.
			f_qrData = s_qrData;
		}else{//일반 msg
			f_qrData = s_qrData;
		}
		return  f_qrData;
	}

	/**
	 * QR 데이터를 읽어서 결과 타입으로 바꾸기 위함
	 * @param s_qrData : 원본 QR 데이터
	 * @return 결과 타입 데이터
	 */
	public static String convertQRDataToResultType(String s_qrData) {
		
			String f_qrType = "";
			// Uses the same marker tests and order as convertQRDataToResult, so a string gets the
			// type that matches its converted result; text with no marker becomes "Message".
			if(s_qrData.indexOf("MECARD") != -1 || s_qrData.indexOf("VCARD") != -1){//vcard
				f_qrType = "Vcard";
			}else  if(s_qrData.indexOf("smsto:") != -1){//sms
				f_qrType = "Sms";
			}else  if(s_qrData.indexOf("sms:") != -1){//sms
				f_qrType = "Sms";
			}else  if(s_qrData.indexOf("mailto:") != -1){//email
				f_qrType = "Email";
			}else  if(s_qrData.indexOf("geo:") != -1){//gps
				f_qrType = "Gps";
			}else if(s_qrData.indexOf("tel:") != -1 || s_qrData.indexOf("TEL:") != -1){//tel
				f_qrType = "Tel";
			}else if(s_qrData.indexOf("http://") != -1 || s_qrData.indexOf("HTTP://") != -1 || s_qrData.indexOf("https:/") != -1 || s_qrData.indexOf("HTTPS:/") != -1) {//url
				f_qrType = "Url";
			}else{//일반 msg
				f_qrType = "Message";
			}
		return  f_qrType;
	}

	/**
	 * 이미지 QR 데이터의 접두어로 결과 타입을 구함
	 * @param s_qrData : 원본 QR 데이터
	 * @return 결과 타입 데이터 (일치하는 접두어가 없으면 빈 문자열)
	 */
	public static String convertImageQRDataToResultType(String s_qrData) {
		String f_qrType = "";
		// Only the start of the string counts here, unlike the raw-text check; the returned names
		// are the ones getParsingImageQRData compares against.
		if(s_qrData.startsWith("Rcard:")){//vcard
			f_qrType = "Vcard";
		}else if(s_qrData.startsWith("Remail:")){//email
			f_qrType = "Email";
		}else if(s_qrData.startsWith("Rgps:")){//gps
			f_qrType = "Gps";
		}else if(s_qrData.startsWith("Rtel:")){//tel
			f_qrType = "Tel";
		}else if(s_qrData.startsWith("Rsms:")){//sms
			f_qrType = "Sms";
		}else if(s_qrData.startsWith("Rurl:")){//url
			f_qrType = "Url";
		}else if(s_qrData.startsWith("Rmsg:")){//일반 msg
			f_qrType = "Message";
		}
		return f_qrType;
	}

		/**
		 * Convert CodeType Int Value to String Name
		 * @param i : code type int value
		 * @return : code type String name
		 */
		public static String convertCodeTypeIntToString(int i) {
			String codeTypeName="";
			// Covers codes 1 to 7, the same ones getData dispatches on; any other value yields an
			// empty name.
			if(i==1)
				codeTypeName="NormalQR";
			else if(i==5)
				codeTypeName="CknbQR";
			else if(i==2)
				codeTypeName="ImageQR";
			else if(i==4)
				codeTypeName="WaterMark";
			else if(i==6)
				codeTypeName="WideQR";
			else if(i==3)
				codeTypeName="MIQR";
			else if(i==7)
				codeTypeName="MWIQR";
			return codeTypeName;
		}
	
}
