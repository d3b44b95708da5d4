package com.milenex.smarthologram.result;

public class StaticData {
	
	//data create by activity is necessary to share to other
	public static byte[] scanimg = null;
	public static String scanresult = "";
	public static int scanindex = 0;

}
