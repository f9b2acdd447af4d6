/*
 * Validates dotted IPv4 addresses and three-part prefixes by hand, and matches an address against
 * a list of prefixes. A null or blank input is accepted by all three checks.
 */
package cn.com.sellato.tools;

/**
 * IP 地址校验工具
 */
public class PatternUtils {
	
	/**
	 * check IP有效性方法
	 * @param ip
	 * @return
	 */
	public static boolean isIP (String ip){
		if(ip==null||"".equals(ip.trim()))
			return true;
		
		if(ip.startsWith("255.255.255.") && ip.substring(12).equals("255")){
			return false;
		}
		
		int count=0;
		boolean isIP=true;
		String temp=ip,tem="";
		// Input over 15 characters is rejected, the longest dotted quad being 15.
		if(temp.charAt(0)=='.'||temp.charAt(temp.length()-1)=='.'||temp.length()>15)isIP=false;
		// The added dot lets the loop treat the last octet like the others: each dot ends a
		// segment that must parse as an integer no greater than 255.
		temp+='.';
		for(int i=0;i<temp.length();i++){
			if(temp.charAt(i)=='.'){
				count++;
				int num=0;
				try{
					num=Integer.parseInt(tem);
				}catch(NumberFormatException e){
					// An empty segment, as in "1..2.3", fails parseInt and returns false at once.
					return false;
				}
				if(num>255)isIP=false;
				tem="";
			}else{
				if(temp.charAt(i)<'0'||temp.charAt(i)>'9')isIP=false;
				tem+=String.valueOf(temp.charAt(i));
			}
		}
		if(count!=4) isIP=false;
		return isIP;
	}
	

	/**
	 * check IP段有效性方法
	 * @param ip
	 * @return
	 */
	public static boolean isIPSect (String ip){
		if(ip==null||"".equals(ip.trim()))
			return true;
		// Same rules as isIP, applied to a three-part prefix of up to 11 characters such as
		// "192.168.1". Only the exact prefixes 0.0.0 and 255.255.255 are rejected outright.
		if(ip.equals("0.0.0")||ip.equals("255.255.255")){
			return false;
		}
			
		int count=0;
		boolean isIP=true;
		String temp=ip,tem="";
		if(temp.charAt(0)=='.'||temp.charAt(temp.length()-1)=='.'||temp.length()>11)isIP=false;
		temp+='.';
		for(int i=0;i<temp.length();i++){
			if(temp.charAt(i)=='.'){
				count++;
				int num=0;
				try{
					num=Integer.parseInt(tem);
				}catch(NumberFormatException e){
					return false;
				}
				if(num>255)isIP=false;
				tem="";
			}else{
				if(temp.charAt(i)<'0'||temp.charAt(i)>'9')isIP=false;
				tem+=String.valueOf(temp.charAt(i));
			}
		}
		if(count!=3) isIP=false;
		return isIP;
	}

	public static boolean checkIPS(String ip, String[] ipList) {
		if (ip == null || "".equals(ip.trim()))
			return true;
		boolean result = false;
		for (int item = 0; item < ipList.length; item++) {
			if ((ip + ".").startsWith(ipList[item] + ".")) {
				result = true;
				break;
			}
		}
		return result;
	}

	public static void main(String[] args) {
		String ip = "10.1.1.12";
		if (isIP(ip)) {
			System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!");
		} else {
			System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!");
		}
	}
}
