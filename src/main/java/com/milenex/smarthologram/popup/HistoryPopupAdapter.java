/*
 * Binds the history rows of a MytagPopup. getCount sizes the list from counters and flags kept on
 * the popup and stores the footer position in the popup's max field. getView draws each row and
 * returns one cached footer view at that position, so ListView's call to getCount must come before
 * rows are bound. Row data comes from the popup's m_arrayList of HistoryStorage entries, matched
 * by save time against its m_history_list records. When downloadcheck is set, the first row bound
 * reloads m_arrayList from history_table and trims it to 15 entries. Titles and labels are parsed
 * from marker text, '&&'-separated fields or vCard JSON, depending on each entry's code type.
 */
package com.milenex.smarthologram.popup;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milenex.smarthologram.R;
import com.milenex.smarthologram.db.SmartHologramDBHelper;
import com.milenex.smarthologram.db.storage.HistoryStorage;
import com.milenex.smarthologram.utills.ConvertData;
import com.milenex.smarthologram.utills.SmartHologramSharedPrefrerence;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row count and row content come from fields on the owning popup; the adapter keeps no list of its
 * own.
 */
public class HistoryPopupAdapter extends BaseAdapter {
	/**
	 * Popup that owns the lists, flags and counters read and written here, including max, which
	 * getCount sets and getView reads.
	 */
	private MytagPopup m_context;
	/**
	 * This field and the other view fields below are looked up again on every getView call, so
	 * they point at the views of the row bound last.
	 */
	private TextView m_titleText;
	private TextView m_resultTypeTextView;
	private ImageView m_imageView;
	private LayoutInflater m_inflater;
	/**
	 * Layout resource inflated for ordinary rows; the footer uses history_list_bottom instead.
	 */
	private int m_layout;
	private TextView m_dateTextView;
	/**
	 * Display type of the row bound last: a digit string from an m_history_list record, or the
	 * prefix before '=' in a contents string.
	 */
	private String checkwmoption;
	/**
	 * Footer row, inflated the first time it is needed and then reused; it is never filled with
	 * entry data.
	 */
	private View bottomView;
	/**
	 * Context used for inflation, database access, string resources and preferences; m_context is
	 * used only for its data.
	 */
	Context p_context;

	public HistoryPopupAdapter(MytagPopup context, int history_list_row1,
			Context p_context) {
		m_context = context;
		m_layout = history_list_row1;
		this.p_context = p_context;
		m_inflater = (LayoutInflater) p_context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// An empty list also hides the popup's progress indicator and sets max to 0, so no footer
		// position exists.
		if (m_context.m_arrayList.size() == 0) {
			m_context.m_progress_history.setVisibility(View.GONE);
			m_context.max = 0;
			return 0;
		} else {
			// Each non-empty branch returns the number of shown entries plus one for the footer
			// and stores that total in max; a total of 1 means nothing to show, so 0 is returned
			// while max stays 1.
			if (m_context.downloadcheck) {
				if (!m_context.deletecheck) {
					// With downloadcheck set and deletecheck clear, the row count follows
					// m_equalCount, not the list size.
					m_context.max = m_context.m_equalCount + 1;
					if (m_context.max == 1)
						return 0;
					else
						return m_context.m_equalCount + 1;
				} else {
					m_context.max = m_context.m_arrayList.size() + 1;
					if (m_context.max == 1)
						return 0;
					else
						return m_context.m_arrayList.size() + 1;
				}
			} else {
				if (!m_context.deletecheck) {
					// The first checkCount entries are skipped, because getView adds checkCount to
					// each position. Example: 10 entries and checkCount 3 give max 8, so rows 0 to
					// 6 show entries 3 to 9 and row 7 is the footer.
					m_context.max = m_context.m_arrayList.size()
							- m_context.checkCount + 1;
					if (m_context.max == 1)
						return 0;
					else
						return m_context.m_arrayList.size()
								- m_context.checkCount + 1;
				} else {
					m_context.max = m_context.m_arrayList.size() + 1;
					if (m_context.max == 1)
						return 0;
					else
						return m_context.m_arrayList.size() + 1;
				}
			}
		}
	}

	@Override
	public Object getItem(int position) {
		// Indexes m_arrayList directly by position, without the checkCount offset that getView
		// applies.
		return m_context.m_arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position_adapter starts as the list position and may later be shifted by checkCount or
		// by skipping nullCheck entries.
		View view = convertView;
		int position_adapter = position;
		try {
			// The footer layout lacks the row ids, so a recycled footer is never reused as an
			// ordinary row; a fresh row is inflated in its place.
			if (view == null) {
				view = m_inflater.inflate(m_layout, parent, false);

			} else if (bottomView != null && convertView == bottomView) {
				view = this.m_inflater.inflate(this.m_layout, parent, false);
			}

			// getCount set max to entries plus one, so the last position is the footer. Returning
			// here also skips the progress check at the end.
			if (position_adapter + 1 == m_context.max) {

				if (bottomView == null)
					bottomView = this.m_inflater.inflate(
							R.layout.history_list_bottom, parent, false);

				return bottomView;
			}
			m_titleText = (TextView) view.findViewById(R.id.txt1);
			m_resultTypeTextView = (TextView) view.findViewById(R.id.txt3);
			// The colour is reset because the state branches below paint it red or green, and the
			// view may be recycled.
			m_resultTypeTextView.setTextColor(Color.BLACK);
			m_imageView = (ImageView) view.findViewById(R.id.img);
			m_dateTextView = (TextView) view.findViewById(R.id.txt2);
			if (m_context.downloadcheck
					&& !m_context.m_history_list.equals(null)) {
				// firstcheck is cleared before the reload, so the table is read only by the first
				// row bound after the flag is set.
				if (m_context.firstcheck) {
					SQLiteDatabase db;

					m_context.firstcheck = false;

					m_context.m_arrayList = null;
					m_context.m_arrayList = new ArrayList<HistoryStorage>();

					db = (SmartHologramDBHelper.getInstance(p_context))
							.getWritableDatabase();
					SmartHologramDBHelper.createHistoryTable(db);

					// Columns are read by index below in this order: id, code type (text parsed to
					// int), result type, image blob, save time, contents.
					Cursor c = db.query("history_table",
							new String[] { "_id", "code_type", "result_type",
									"image", "save_time", "save_contents" },
							null, null, null, null, null);
					HistoryStorage historyStorage;
					c.moveToFirst();
					while (c.isAfterLast() == false) {
						historyStorage = new HistoryStorage();
						historyStorage.g_id = c.getInt(0);
						historyStorage.g_codeType = Integer.parseInt(c
								.getString(1));
						historyStorage.g_resultType = c.getString(2);
						historyStorage.g_image = ConvertData
								.convertByteArrayToBitmap(c.getBlob(3));
						historyStorage.g_saveTime = c.getString(4);
						historyStorage.g_contents = c.getString(5);
						// Each row is inserted at the front, so the list ends up in reverse cursor
						// order.
						m_context.m_arrayList.add(0, historyStorage);
						c.moveToNext();
					}

					// Entries past the first 15 are deleted from both the table and the list,
					// working from the end. Example: 18 entries remove indices 17, 16 and 15,
					// leaving 15.
					if (m_context.m_arrayList.size() > 15) {
						for (int i = m_context.m_arrayList.size(); i > 15; i--) {
							SmartHologramDBHelper.deleteHistoryTable(db,
									m_context.m_arrayList.get(i - 1).g_id);
							m_context.m_arrayList.remove(i - 1);
						}
					}

					// The database is closed only after the deletes above, which use it.
					c.close();
					db.close();
				}

				// count becomes the index of the m_history_list record whose time string equals
				// this entry's save time, or stays -1 if none does.
				int count = -1;

				for (int j = 0; j < m_context.m_history_list.size(); j++) {
					if (m_context.m_arrayList.get(position_adapter).g_saveTime
							.equals(m_context.m_history_list.get(j)
									.gettime())) {
						count = j;
						break;
					} else {
						count = -1;
					}
				}
				// A code type other than -1 marks an entry described by its own contents text; -1
				// marks one described by an m_history_list record.
				if (!(m_context.m_arrayList.get(position_adapter).g_codeType == -1)) {
					m_imageView
							.setImageBitmap(m_context.m_arrayList
									.get(position_adapter).g_image);

					String condition = m_context.m_arrayList
							.get(position_adapter).g_saveTime;
					// This save time is stored as 'yyyy.MM.dd-HH:mm:ss' and shown with a space in
					// place of the dash, in the device's default zone. The epoch-millisecond times
					// below are shown in Asia/Seoul instead.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy.MM.dd-HH:mm:ss");

					Date d = null;
					try {
						d = sdf.parse(condition);
					} catch (Exception e) {
						e.printStackTrace();
					}

					Long datetime = d.getTime();

					SimpleDateFormat simpleFormat = new SimpleDateFormat(
							"yyyy.MM.dd HH:mm:ss");

					m_dateTextView.setText(simpleFormat.format(new Date(
							datetime)));

					condition = m_context.m_arrayList.get(position_adapter).g_contents;
					String stitle = "";
					// Default label kept when no marker matches, including the URL case.
					String tmp = "HiddenTag";

					// Markers are tested in this order and the first one found wins, so contents
					// holding several markers take the earliest branch.
					if (condition.contains("Rurl")) {
						if (condition.contains("srno")) {
							// Example: '...srno=A1;code...' gives title 'A1'; a URL entry without
							// srno is titled 'URL'.
							condition = condition.split("srno=")[1];
							stitle = condition.split(";code")[0];
						} else {
							stitle = "URL";
						}

					} else if (condition.contains("Rcard")) {
						// The title is the text after 'N:' in the first ';'-delimited field; for
						// example, 'Rcard:N:Abc;...' gives 'Abc'.
						stitle = condition.split(";")[0].split("N:")[1];
						tmp = p_context.getString(R.string.title_vcard);

					} else if (condition.contains("Remail")) {
						// Example: 'Remail:M:xyz;code:1' gives 'xyz'.
						stitle = condition.split(";code:")[0]
								.split("Remail:")[1].split("M:")[1];
						tmp = p_context.getString(R.string.title_email);

					} else if (condition.contains("Rgps")) {
						// The two comma-separated values before 'code:' become the title; for
						// example, 'Rgps:37.5,127.0code:' gives '37.5 127.0'.
						String gps[] = condition.split("code:")[0]
								.split("Rgps:")[1].split(",");
						stitle = gps[0] + " " + gps[1];
						tmp = p_context.getString(R.string.title_gps);

					} else if (condition.contains("Rtel")) {
						// Example: 'Rtel:T:12345;code:9' gives '12345'.
						stitle = condition.split(";code:")[0].split("T:")[1];
						tmp = p_context.getString(R.string.title_tel);

					} else if (condition.contains("Rsms")) {

						// The title is the first ';' field after 'Rsms:', cut at 'code:'.
						stitle = condition.split("code:")[0].split("Rsms:")[1]
								.split(";")[0];

						tmp = p_context.getString(R.string.title_sms);

					} else if (condition.contains("Rmsg")) {
						stitle = condition.split("code:")[0].split("Rmsg:")[1];
						tmp = p_context.getString(R.string.title_message);
					} else if (count != -1) {
						stitle = null;
						tmp = null;
					} else {
						// The remaining contents hold JSON after 'NVcard', from which a localized
						// name is taken.
						String changdata[] = condition.split("NVcard");
						JSONObject obj = null;

						try {
							obj = new JSONObject(changdata[1]);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String lang_pref = null;
						int lan_pos = 0;
						try {
							// The language comes from the 'save_lang' preference and falls back to
							// 'en' if reading it throws.
							lang_pref = SmartHologramSharedPrefrerence
									.getSharePrefrerenceStringData(
											p_context, "save_lang");

						} catch (Exception e) {
							e.printStackTrace();
							lang_pref = "en";
						}

						// A value containing 'zh' maps to 'cn'. Values containing cn, jp or ko are
						// kept as they are, and anything else becomes 'en'.
						if (lang_pref.contains("zh"))
							lang_pref = "cn";
						else if (!(lang_pref.contains("cn")
								|| lang_pref.contains("jp") || lang_pref
								.contains("ko")))
							lang_pref = "en";

						try {
							// The language key's integer selects the name field: nonzero uses
							// '<lang>name', while zero or a missing key falls back to 'enname'.
							// Example: pref 'ko' with {"ko":1,"koname":...} shows koname.
							lan_pos = obj.getInt(lang_pref);
						} catch (Exception e) {
							lan_pos = 0;
						}

						if (lan_pos == 0) {
							stitle = obj.getString("enname");
							tmp = p_context.getString(R.string.title_vcard);
						} else {
							stitle = obj.getString(lang_pref + "name");
							tmp = p_context.getString(R.string.title_vcard);
						}

					}
					m_resultTypeTextView.setText(tmp);
					m_titleText.setText(stitle);
				} else {
					// No record matched this entry, so the row moves on to the next entry not
					// marked in nullCheck and shows that entry's record.
					if (count == -1) {
						// nullCountCheck lives on m_context and is reset here, so the shift added
						// below counts only the entries skipped for this row.
						m_context.nullCountCheck = 0;
						m_context.nullCountCheck++;

						// nullCheck 표시가 없는 다음 항목까지 위치를 옮긴다
						position_adapter = position_adapter + 1;
						// Example: starting at position 2, if nullCheck[3] is true and
						// nullCheck[4] false, the counter reaches 2 and the position becomes
						// 3+1=4. If nullCheck[3] is false, it becomes 3. If every later entry is
						// marked, the position stays one past the start.
						for (int i = position_adapter; i < m_context.m_arrayList
								.size(); i++) {
							if (!m_context.nullCheck[i]) {
								position_adapter = position_adapter
										+ (m_context.nullCountCheck - 1);
								break;
							}

							m_context.nullCountCheck++;
						}

						// count is looked up again for the shifted position; if nothing matches,
						// it keeps -1.
						for (int i = 0; i < m_context.m_history_list.size(); i++) {
							if (m_context.m_arrayList
									.get(position_adapter).g_saveTime
									.equals(m_context.m_history_list.get(i)
											.gettime())) {
								count = i;
								break;
							}
						}
						// Both views are made visible again because the URL case hides the label,
						// and the view may be recycled.
						m_titleText.setVisibility(View.VISIBLE);
						m_resultTypeTextView.setVisibility(View.VISIBLE);
						m_imageView = (ImageView) view
								.findViewById(R.id.img);
						m_imageView
								.setImageBitmap(m_context.m_arrayList
										.get(position_adapter).g_image);
						// 입력 시간 형식으로 표시
						SimpleDateFormat simpleFormat = new SimpleDateFormat(
								"yyyy.MM.dd HH:mm:ss");
						// Record times are epoch milliseconds stored as text and are shown in the
						// Asia/Seoul zone whatever the device zone.
						TimeZone seoul = TimeZone
								.getTimeZone("Asia/Seoul");
						simpleFormat.setTimeZone(seoul);

						m_dateTextView
								.setText(simpleFormat.format(new Date(Long
										.parseLong(m_context.m_history_list
												.get(count).gettime()))));

						checkwmoption = m_context.m_history_list.get(count)
								.getwmpotion();
						m_resultTypeTextView.setTextColor(Color.BLACK);
						// For type '1', the record's condition is a state. Entries with 'isBiz' in
						// their contents show valid for 0 and invalid for 1 or 2. Other entries
						// show 'URL' with no label when the data holds 'http', and otherwise
						// genuine, warning or imitation for 0, 1 or 2, with the default label for
						// anything else.
						if (checkwmoption.equals("1")) {
							m_titleText
									.setText(m_context.m_history_list.get(
											count).getdata());

							String condition = m_context.m_history_list
									.get(count).getdata();
							boolean urlcheck = condition.contains("http");

							String state = m_context.m_history_list.get(
									count).getcondition();
							if (m_context.m_arrayList
									.get(position_adapter).g_contents
									.contains("isBiz")) {
								// A state outside 0 to 2 leaves the label text as the view last
								// had it.
								if (state.equals("0")) {
									m_resultTypeTextView.setText(p_context
											.getString(R.string.vaild));
									m_resultTypeTextView
											.setTextColor(Color
													.parseColor("#00a500"));
								} else if (state.equals("1")) {
									m_resultTypeTextView
											.setText(p_context
													.getString(R.string.invaild));

									m_resultTypeTextView
											.setTextColor(Color.RED);

								} else if (state.equals("2")) {
									m_resultTypeTextView
											.setText(p_context
													.getString(R.string.invaild));
									m_resultTypeTextView
											.setTextColor(Color.RED);

								}
							} else {
								if (urlcheck) {
									m_titleText.setText("URL");
									m_resultTypeTextView
											.setVisibility(View.GONE);

								} else {
									if (state.equals("0")) {
										m_resultTypeTextView
												.setText(p_context
														.getString(R.string.txt_genuine));

										m_resultTypeTextView
												.setTextColor(Color
														.parseColor("#00a500"));

									} else if (state.equals("1")) {
										m_resultTypeTextView
												.setText(p_context
														.getString(R.string.warning));

										m_resultTypeTextView
												.setTextColor(Color.RED);

									} else if (state.equals("2")) {
										m_resultTypeTextView
												.setText(p_context
														.getString(R.string.txt_imitation));
										m_resultTypeTextView
												.setTextColor(Color.RED);
									} else {
										m_resultTypeTextView
												.setText("HiddenTag");
									}
								}
							}
						} else if (checkwmoption.equals("2")) {
							// Type '2' takes its title from the record name, '3', '5' and '7' from
							// its data, '4' from lat and lon, and '6' from its tel; '6' and '7'
							// share the SMS label.
							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_vcard));

							m_titleText.setText(m_context.m_history_list
									.get(count).getname());
						} else if (checkwmoption.equals("3")) {
							m_titleText.setText(m_context.m_history_list
									.get(count).getdata());
							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_email));
						} else if (checkwmoption.equals("4")) {
							m_titleText
									.setText("lat : "
											+ m_context.m_history_list.get(
													count).getlat()
											+ " lon : "
											+ m_context.m_history_list.get(
													count).getlon());
							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_gps));
						} else if (checkwmoption.equals("5")) {
							m_titleText.setText(m_context.m_history_list
									.get(count).getdata());
							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_tel));
						} else if (checkwmoption.equals("6")) {
							m_titleText.setText(m_context.m_history_list
									.get(count).gettel());
							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_sms));
						} else if (checkwmoption.equals("7")) {
							m_titleText.setText(m_context.m_history_list
									.get(count).getdata());
							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_sms));
						}
					} else {
						// The same drawing as above for an entry matched directly, without
						// shifting the position.
						m_titleText.setVisibility(View.VISIBLE);
						m_resultTypeTextView.setVisibility(View.VISIBLE);
						m_imageView = (ImageView) view
								.findViewById(R.id.img);
						m_imageView
								.setImageBitmap(m_context.m_arrayList
										.get(position_adapter).g_image);
						SimpleDateFormat simpleFormat = new SimpleDateFormat(
								"yyyy.MM.dd HH:mm:ss");
						TimeZone seoul = TimeZone
								.getTimeZone("Asia/Seoul");
						simpleFormat.setTimeZone(seoul);

						m_dateTextView
								.setText(simpleFormat.format(new Date(Long
										.parseLong(m_context.m_history_list
												.get(count).gettime()))));

						checkwmoption = m_context.m_history_list.get(count)
								.getwmpotion();
						m_resultTypeTextView.setTextColor(Color.BLACK);
						if (checkwmoption.equals("1")) {
							m_titleText
									.setText(m_context.m_history_list.get(
											count).getdata());

							String condition = m_context.m_history_list
									.get(count).getdata();
							boolean urlcheck = condition.contains("http");

							String state = m_context.m_history_list.get(
									count).getcondition();

							if (m_context.m_arrayList
									.get(position_adapter).g_contents
									.contains("isBiz")) {
								if (state.equals("0")) {
									m_resultTypeTextView.setText(p_context
											.getString(R.string.vaild));
									m_resultTypeTextView
											.setTextColor(Color
													.parseColor("#00a500"));
								} else if (state.equals("1")) {
									m_resultTypeTextView
											.setText(p_context
													.getString(R.string.invaild));

									m_resultTypeTextView
											.setTextColor(Color.RED);

								} else if (state.equals("2")) {
									m_resultTypeTextView
											.setText(p_context
													.getString(R.string.invaild));
									m_resultTypeTextView
											.setTextColor(Color.RED);

								}
							} else {
								if (urlcheck) {
									m_titleText.setText("URL");
									m_resultTypeTextView
											.setVisibility(View.GONE);
								} else {
									if (state.equals("0")) {
										m_resultTypeTextView
												.setText(p_context
														.getString(R.string.txt_genuine));

										m_resultTypeTextView
												.setTextColor(Color
														.parseColor("#00a500"));

									} else if (state.equals("1")) {
										m_resultTypeTextView
												.setText(p_context
														.getString(R.string.warning));

										m_resultTypeTextView
												.setTextColor(Color.RED);

									} else if (state.equals("2")) {
										m_resultTypeTextView
												.setText(p_context
														.getString(R.string.txt_imitation));
										m_resultTypeTextView
												.setTextColor(Color.RED);
									} else {
										m_resultTypeTextView
												.setText("HiddenTag");
									}
								}
							}
						} else if (checkwmoption.equals("2")) {
							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_vcard));

							m_titleText.setText(m_context.m_history_list
									.get(count).getname());
						} else if (checkwmoption.equals("3")) {
							m_titleText.setText(m_context.m_history_list
									.get(count).getdata());
							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_email));
						} else if (checkwmoption.equals("4")) {
							m_titleText
									.setText("lat : "
											+ m_context.m_history_list.get(
													count).getlat()
											+ " lon : "
											+ m_context.m_history_list.get(
													count).getlon());
							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_gps));
						} else if (checkwmoption.equals("5")) {
							m_titleText.setText(m_context.m_history_list
									.get(count).getdata());
							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_tel));
						} else if (checkwmoption.equals("6")) {
							m_titleText.setText(m_context.m_history_list
									.get(count).gettel());
							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_sms));
						} else if (checkwmoption.equals("7")) {
							m_titleText.setText(m_context.m_history_list
									.get(count).getdata());
							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_sms));
						}
					}
				}

			} else {
				// Without downloadcheck, the first checkCount entries are skipped to match
				// getCount, and rows are drawn from the entry alone.
				m_resultTypeTextView.setTextColor(Color.BLACK);
				m_resultTypeTextView.setVisibility(View.VISIBLE);
				position_adapter = position_adapter + m_context.checkCount;
				m_imageView
						.setImageBitmap(m_context.m_arrayList
								.get(position_adapter).g_image);

				int condition_data;

				condition_data = m_context.m_arrayList
						.get(position_adapter).g_codeType;
				// For code type -1, the save time is epoch milliseconds as text and the contents
				// read 'type=field&&field...'.
				if (condition_data == -1) {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy.MM.dd HH:mm:ss");
					TimeZone mseoul = TimeZone.getTimeZone("Asia/Seoul");
					simpleDateFormat.setTimeZone(mseoul);
					m_dateTextView.setText(simpleDateFormat.format(new Date(
							Long.parseLong(m_context.m_arrayList
									.get(position_adapter).g_saveTime))));

					String resultData = m_context.m_arrayList
							.get(position_adapter).g_contents;

					try {
						m_resultTypeTextView.setTextColor(Color.BLACK);
						// Only the text between the first and second '=' is split into fields.
						// Example: 'gps=37.5&&127.0' gives type 'gps' and title 'lat : 37.5 lon :
						// 127.0'.
						String data[] = resultData.split("=");
						checkwmoption = data[0];
						String d = data[1];
						String checkdata[] = d.split("&&");
						// For 'iqr', field 0 is the state and field 1 the data. Exactly 8 fields
						// select the valid/invalid labels; any other count selects the URL or
						// genuine labels.
						if (checkwmoption.equals("iqr")) {

							m_titleText.setText(checkdata[1]);

							String condition = checkdata[1];
							boolean urlcheck = condition.contains("http");

							String state = checkdata[0];

							if (checkdata.length == 8) {
								if (state.equals("0")) {
									m_resultTypeTextView.setText(p_context
											.getString(R.string.vaild));

									m_resultTypeTextView.setTextColor(Color
											.parseColor("#00a500"));

								} else if (state.equals("1")) {
									m_resultTypeTextView.setText(p_context
											.getString(R.string.invaild));

									m_resultTypeTextView
											.setTextColor(Color.RED);

								} else if (state.equals("2")) {
									m_resultTypeTextView.setText(p_context
											.getString(R.string.invaild));
									m_resultTypeTextView
											.setTextColor(Color.RED);

								}
							} else {
								if (urlcheck) {
									m_resultTypeTextView.setText(p_context
											.getString(R.string.title_url));
									m_titleText.setText("URL");
									m_resultTypeTextView
											.setVisibility(View.GONE);

								} else {

									if (state.equals("0")) {
										m_resultTypeTextView.setText(p_context
												.getString(R.string.txt_genuine));

										m_resultTypeTextView.setTextColor(Color
												.parseColor("#00a500"));

									} else if (state.equals("1")) {
										m_resultTypeTextView.setText(p_context
												.getString(R.string.warning));

										m_resultTypeTextView
												.setTextColor(Color.RED);

									} else if (state.equals("2")) {
										m_resultTypeTextView.setText(p_context
												.getString(R.string.txt_imitation));
										m_resultTypeTextView
												.setTextColor(Color.RED);
									} else {
										m_resultTypeTextView.setText("HiddenTag");

									}
								}
							}

						} else if (checkwmoption.equals("vcard")) {
							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_vcard));

							// vcard takes its title from field 6, so it needs at least seven
							// fields.
							m_titleText.setText(checkdata[6]);
						} else if (checkwmoption.equals("email")) {
							m_titleText.setText(checkdata[0]);

							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_email));
						} else if (checkwmoption.equals("gps")) {
							m_titleText.setText("lat : " + checkdata[0]
									+ " lon : " + checkdata[1]);

							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_gps));
						} else if (checkwmoption.equals("tel")) {
							m_titleText.setText(checkdata[0]);
							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_tel));
						} else if (checkwmoption.equals("sms")) {
							m_titleText.setText(checkdata[0]);
							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_sms));
						} else if (checkwmoption.equals("message")) {
							m_titleText.setText(checkdata[0]);
							m_resultTypeTextView.setText(p_context
									.getString(R.string.title_message));
						}
					} catch (Exception e) {
						// A string with too few fields ends up here, and the row keeps whatever
						// title and label it already had.
						e.printStackTrace();
						e.getCause();

					}
				} else {
					// Other code types carry dash-formatted save times and marker contents. They
					// are handled as in the downloaded branch, but without the m_history_list
					// fallback.
					String saveTime = m_context.m_arrayList
							.get(position_adapter).g_saveTime;
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy.MM.dd-HH:mm:ss");

					Date date = null;
					try {
						date = sdf.parse(saveTime);
					} catch (Exception e) {
						e.printStackTrace();
					}

					Long datetime = date.getTime();

					SimpleDateFormat simpleFormat = new SimpleDateFormat(
							"yyyy.MM.dd HH:mm:ss");

					m_dateTextView.setText(simpleFormat.format(new Date(
							datetime)));

					String resultData = m_context.m_arrayList
							.get(position_adapter).g_contents;
					String tmp = "HiddenTag";
					String stitle = "";

					if (resultData.contains("Rurl")) {
						if (resultData.contains("srno")) {
							resultData = resultData.split("srno=")[1];
							stitle = resultData.split(";code")[0];
						} else {
							stitle = "URL";
						}

					} else if (resultData.contains("Rcard")) {

						stitle = resultData.split(";")[0].split("N:")[1];
						tmp = p_context.getString(R.string.title_vcard);

					} else if (resultData.contains("Remail")) {
						stitle = resultData.split(";code:")[0]
								.split("Remail:")[1].split("M:")[1];
						tmp = p_context.getString(R.string.title_email);

					} else if (resultData.contains("Rgps")) {
						String gps[] = resultData.split("code:")[0]
								.split("Rgps:")[1].split(",");
						stitle = gps[0] + " " + gps[1];
						tmp = p_context.getString(R.string.title_gps);

					} else if (resultData.contains("Rtel")) {
						stitle = resultData.split(";code:")[0].split("T:")[1];
						tmp = p_context.getString(R.string.title_tel);

					} else if (resultData.contains("Rsms")) {

						stitle = resultData.split("code:")[0]
								.split("Rsms:")[1].split(";")[0];

						tmp = p_context.getString(R.string.title_sms);

					} else if (resultData.contains("Rmsg")) {

						stitle = resultData.split("code:")[0].split("Rmsg:")[1];
						tmp = p_context.getString(R.string.title_message);
					} else {
						// json 형식의 데이터가 넘어오고 있었기에 로컬에 프리퍼런스된 언어를 이용해서
						// vcard json 형식 리턴될시에 명함 정보를 정보만큼 가져오게 된다.
						String changdata[] = resultData.split("NVcard");
						JSONObject obj = null;

						try {
							obj = new JSONObject(changdata[1]);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String lang_pref = null;
						int lan_pos = 0;
						try {
							lang_pref = SmartHologramSharedPrefrerence
									.getSharePrefrerenceStringData(p_context,
											"save_lang");

						} catch (Exception e) {
							e.printStackTrace();
							lang_pref = "en";
						}

						if (lang_pref.contains("zh"))
							lang_pref = "cn";
						else if (!(lang_pref.contains("cn")
								|| lang_pref.contains("jp") || lang_pref
								.contains("ko")))
							lang_pref = "en";

						try {
							lan_pos = obj.getInt(lang_pref);
						} catch (Exception e) {
							lan_pos = 0;
						}

						if (lan_pos == 0) {
							stitle = obj.getString("enname");
							tmp = p_context.getString(R.string.title_vcard);
						} else {
							stitle = obj.getString(lang_pref + "name");
							tmp = p_context.getString(R.string.title_vcard);
						}

					}

					m_resultTypeTextView.setText(tmp);
					m_titleText.setText(stitle);

				}

			}

		} catch (Exception e) {

			// Any failure while binding closes the whole popup, and the view is still returned.
			e.getCause();
			e.printStackTrace();
			m_context.dismiss();

		}

		// 아이템이 변경되면 리스트 끝에 도달했을 때 표시되는 loading... 삭제
		if (m_context.m_arrayList.size() < 4) {
			// Hides the loading indicator for lists under 4 entries when the last entry is bound,
			// and otherwise when entry index 3 is bound. position_adapter here includes any
			// checkCount or nullCheck shift.
			if (position_adapter == m_context.m_arrayList.size() - 1) {

				m_context.m_progress_history.setVisibility(View.GONE);

			}
		} else if (position_adapter == 3) {
			m_context.m_progress_history.setVisibility(View.GONE);
		}

		// Only ordinary rows reach this return; the footer returned earlier.
		return view;
	}

}
