/*
 * Masks identifiers for display by turning the middle characters into asterisks and keeping a few
 * characters at each end; input that is too short is returned as it came.
 */
package com.normenix.reader.util;

public class IdFormatUtil {

	public static String formatPhone(String phone) {
		try {
			// Keeps the first three and last two characters, so "12345678901" becomes
			// "123******01"; a null phone throws inside the try and null is returned.
			if(phone.length() >= 6){
				String before = phone.substring(0, 3);
				String after = phone.substring(phone.length() - 2, phone.length());

				String middle = phone.substring(3, phone.length() - after.length());
				String replaceMiddle = middle.replaceAll(".", "*");
				return before +replaceMiddle +after;
			} else {
				return  phone;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return phone;
		}
	}
	
	public static String formatEmail(String email) {
		try {
			if(email.contains("@")){
				String before = email.substring(0, email.indexOf('@'));
				// Only the part before the first "@" is masked, after its first three characters;
				// a local part of three or fewer characters falls through to the unchanged return
				// at the end.
				if(before.length() > 3){
					String after = before.substring(0, 3);
					String middle = before.substring(3, before.length());
					String replaceMiddle = middle.replaceAll(".", "*");
					return after +replaceMiddle +email.substring(email.indexOf("@"), email.length());
				}
			} else {
				return  email;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return email;
		}
		return email;
	}
	
	/**
	 * 把中间字符串用*号代替
	 */
	public static String formatId(String tel) {
		String outStr;
		// Non-empty input keeps its first and last characters, so "ABCDE" becomes "A***E", and a
		// single character comes back as is.
		if("".equals(tel)||tel==null){
			outStr="缺失";
		}else{
			char[] chars = tel.toCharArray();
			//获取值的长度;
			int len = chars.length;
			//对除了首位和尾为的进行*号替换
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < len; i++) {
				if (i == 0 || i == len - 1) {
					sb.append(chars[i]);
				} else {
					sb.append('*');
				}
			}
			System.out.println(sb.toString());
			outStr=sb.toString();
		}
		return outStr;
	}
	
}
