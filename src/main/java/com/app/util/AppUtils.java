/*
 * Static helpers for a trading client. They cover price-tick lookup and price stepping, number and
 * volume formatting with K/M/B suffixes, mapping market codes to letters, regions, names and
 * icons, order-type and order-status text, date arithmetic and reformatting, byte transforms
 * (UTF-8 to little-endian UTF-16 and back, zlib streams, XOR and bit or nibble shuffles), login
 * payload building and a few device queries. No method writes a field of this class; market and
 * session decisions read static state in TradeSession, AppConfig, HomeFramework and
 * RangeCalculator's block lookup. Several helpers work in pairs: formatChange writes a sign marker
 * that applyChangeColor strips, decodeSwappedString reads what encodeUtf16Custom writes,
 * decodeBytes undoes encodeBytes, and getOrderTypeCode uses the same index order as
 * getTradeOrderTypeName.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaria.session.TradeSession;
import com.garsanex.model.CharacterData;
import com.garsanex.model.PhoneSymInfoAndQuoteRes;
import com.garsanex.model.RangeCalculator;
import com.elsalix.framework.HomeFramework;
import com.elsalix.network.HttpRequests;
import com.elsalix.network.ResponseCallback;
import com.lorsaren.gzgj.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppUtils {
	
	private static int BUFFER_SIZE = 1024;
	private static int MAX_PRECISION = 11;

	/**
	 * 获取最小变动价位
	 * @param code 商品的市场类型
	 * @param dataPrice 数据价格
	 * @param type 1：加  其它：减
	 * @param exchange 交易所代码
	 * @return 按照价格的动态最小变动范围
	 */
	public static float getPriceTick(final String code, String dataPrice, int type, String exchange){
		// Zero is the fallback result for unknown market letters and for a "K" price that matches
		// no band and no boundary value, e.g. a price of 0 or one at or above 9995.
		float changeTick = 0;
		// A null or empty price becomes "0" so the float parse below cannot fail on it; such a
		// price then matches no band.
		dataPrice = (dataPrice == null || "".equals(dataPrice)) ? "0" : dataPrice;
		// code must be non-null because toUpperCase is called on it in every branch.
		if ("K".equals(code.toUpperCase())) {
			// 交易所代码落在指定范围内时使用固定的变动价位
			if ((exchange != null || !"".equals(exchange))) {
				boolean hasStarted = false;
				try {
					// A null or non-numeric exchange throws here; the empty catch swallows it, and
					// the price bands below decide the tick instead.
					int parseInt = Integer.parseInt(exchange.trim());
					// Membership in any of the three numeric ranges fixes the tick at 0.05
					// whatever the price, e.g. exchange "4100" lies in 4000..4329 and returns 0.05
					// at once.
					boolean isMainBoard = (parseInt >= 4000 && parseInt <= 4329) || (parseInt >= 4500 && parseInt <= 4599);
					boolean isStarBoard = (parseInt >= 5900 && parseInt <= 6029);
					boolean isHgtTongBoard = (parseInt >= 84000 && parseInt <= 86999);

					if (isMainBoard || isStarBoard || isHgtTongBoard) {
						hasStarted = true;
					}
					if (hasStarted) {
						return 0.05f;
					}
				} catch (Exception e) {

				}
			}
			
			// 价格（按float解析）
			double blockType = Float.parseFloat(dataPrice);
			
			// 根据不同的价格处理相应范围的价格变动度
			if (blockType > 0.01 && blockType < 0.25) {
				// Each band is open at both ends, so a price of 3.5 falls in (0.5, 10) and gets
				// 0.01, but a price of exactly 10 matches no band and is settled by the
				// direction-specific boundary table below.
				return 0.001f;
			} else if (blockType > 0.25 && blockType < 0.50) {
				return 0.005f;
			} else if (blockType > 0.5 && blockType < 10) {
				return 0.01f;
			} else if (blockType > 10 && blockType < 20) {
				return 0.02f;
			} else if (blockType > 20 && blockType < 100) {
				return 0.05f;
			} else if (blockType > 100 && blockType < 200) {
				return 0.1f;
			} else if (blockType > 200 && blockType < 500) {
				return 0.2f;
			} else if (blockType > 500 && blockType < 1000) {
				return 0.5f;
			} else if (blockType > 1000 && blockType < 2000) {
				return 1f;
			} else if (blockType > 2000 && blockType < 5000) {
				return 2f;
			} else if (blockType > 5000 && blockType < 9995) {
				return 5f;
			}
			
			// 当type为1表示加价，其它表示减价时处理边界
			if (type == 1) {
				// When raising the price (type 1), a price sitting exactly on a band edge takes
				// the tick of the band above, e.g. 10 going up gets 0.02.
				if (blockType == 0.01) {
					return 0.001f;
				} else if (blockType == 0.25) {
					return 0.005f;
				} else if (blockType == 0.5) {
					return 0.01f;
				} else if (blockType == 10) {
					return 0.02f;
				} else if (blockType == 20) {
					return 0.05f;
				} else if (blockType == 100) {
					return 0.1f;
				}else if (blockType == 200) {
					return 0.2f;
				} else if (blockType == 500) {
					return 0.5f;
				} else if (blockType == 1000) {
					return 1f;
				} else if (blockType == 2000) {
					return 2f;
				} else if (blockType == 5000) {
					return 5f;
				}
			} else {
				// When lowering, an edge price takes the tick of the band below, e.g. 10 going
				// down gets 0.01, and 0.01 going down gets 0 because no lower band exists.
				if (blockType == 0.01) {
					return changeTick;
				} else if (blockType == 0.25) {
					return 0.001f;
				} else if (blockType == 0.5) {
					return 0.005f;
				} else if (blockType == 10) {
					return 0.01f;
				} else if (blockType == 20) {
					return 0.02f;
				} else if (blockType == 100) {
					return 0.05f;
				}else if (blockType == 200) {
					return 0.1f;
				} else if (blockType == 500) {
					return 0.2f;
				} else if (blockType == 1000) {
					return 0.5f;
				} else if (blockType == 2000) {
					return 1f;
				} else if (blockType == 5000) {
					return 2f;
				}
			}
		}else if("6".equals(code.toUpperCase())){
			// The other market letters use a fixed tick whatever the price or direction.
			return 0.01f;
		}else if("5".equals(code.toUpperCase())){
			return 0.001f;
		}else if("P".equals(code.toUpperCase()) || "V".equals(code.toUpperCase()) || "T".equals(code.toUpperCase())){
			return 0.01f;
		}
		return changeTick;
	}
	
	// 版本号比较 
	private static int compareVersionParts(String[] fromVersion, String[] toversion, int length) {
		// Walks the first length parts and returns at the first difference: 1 when the second
		// array's part is larger, -1 when it is smaller; 0 when all parts match, and -1 when
		// length is 0. Example: ["1","2"] against ["1","3"] gives 1.
		int flag = -1;

		for (int i = 0; i < length; i++) {
			// A non-numeric part throws NumberFormatException; isVersionNewer catches it and
			// reports false.
			int toNumber = Integer.parseInt(fromVersion[i]);
			int formNumber = Integer.parseInt(toversion[i]);

			if (formNumber > toNumber) {
				return 1;
			} else if (formNumber != toNumber) {
				return -1;
			}
			flag = 0;
		}
		return flag;
	}

	public static String formatNumber(double value, int digits) {
		// The default-locale formatter gives the reference text; digits is measured against its
		// fraction part, so the requested digits can only shrink, never grow.
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setGroupingUsed(false);
		String result = numberFormat.format(value);

		// 获取小数点的位置
		int dotIndex = result.indexOf('.');
		// No dot in the formatted text (a whole number, or a locale using another separator)
		// forces 0 digits, so the formatter's own text is returned.
		if (dotIndex == -1) {
			digits = 0;
		} else {
			// 获取小数点后面字符串的长度
			int decimalLength = result.substring(dotIndex + 1).length();
			if (digits > decimalLength) {// 小数位数大于小数点后的位数时取实际位数
				digits = decimalLength;
			}
		}

		// Values with no fraction return the int form, e.g. 5.0 becomes "5".
		if (value - (int) value == 0) {
			return String.valueOf((int) value);
		}

		if (digits > 0) {
			// The pattern grows one zero per digit: digits 3 builds "#0.000", so 2.34567 becomes
			// "2.346".
			String pattern = "#";
			int i = 0;
			while (i < digits) {
				if (i == 0)
					pattern = "#0.0";
				else
					pattern += "0";
				i += 1;
			}
			DecimalFormat decimalFormat = new DecimalFormat(pattern);
			decimalFormat.setGroupingUsed(false);
			result = decimalFormat.format(value);
		}
		return result;
	}

	/**
	 * 带单位的成交数格式化
	 * @param value
	 * @param minimumDecimalDigit
	 * @param useDecorator 是否使用粉饰数，用于判断数值本身就是除过的还是除之前的数，true为除之前的数，false为除过的数
	 * @param decorator 粉饰数
	 * @return
	 */
	public static String formatVolume(double value, int minimumDecimalDigit,
									  boolean useDecorator, int decorator) {

		// A zero divisor becomes 1 so the division below cannot produce infinity or NaN.
		if (decorator == 0) {
			decorator = 1;
		}
		if (useDecorator) {
			value = value / decorator;
		}
		// Zero, including a value that only became zero after division, is shown as a dash instead
		// of a number.
		if (value == 0) {
			return "-";
		}
		// Ten billion and above: divide by 10^4 then 10^5 and keep one decimal, e.g.
		// 25,000,000,000 gives 25 and formatFloatDigits drops ".0", so "25B".
		if (value >= 10000000000d || value <= -10000000000d) {
			return formatFloatDigits((float) (value / 10000) / 100000, 1) + "B";
		}
		// Ten million and above: 12,345,678 becomes 12.345678 and is shown as "12.3M".
		if (value >= 10000000 || value <= -10000000) {
			return formatFloatDigits((float) (value / 1000) / 1000, 1) + "M";
		}
		// Ten thousand and above: 45,678 becomes 45.678 and, with no decimals and DecimalFormat's
		// default half-even rounding, is shown as "46K".
		if (value >= 10000 || value <= -10000) {
			return formatFloatDigits((float) (value / 100) / 10, 0) + "K";
		}

		// Smaller magnitudes keep the caller's decimal count via formatFloatDigits.
		return formatFloatDigits((float) value, minimumDecimalDigit);
	}

	/**
	 * 
	 * @param value
	 * @return eg :1.23M,1.89B
	 */
	public static String formatWithUnit(float value) {
		// Thresholds are strict: above one billion uses four decimals with B, from 10,000,000 uses
		// M with two, from 10,000 uses K with two, and anything smaller is truncated to an int,
		// e.g. 12,500 gives "12.5K" and 999.9 gives "999".
		StringBuilder formateValue = new StringBuilder();
		if (value > 1000000000) {
			formateValue.append(formatFloatDigits(value / 1000000000, 4)).append("B");
		} else if (value > 10000000 - 1) {
			formateValue.append(formatFloatDigits(value / 1000000, 2)).append("M");
		} else if (value > 10000 - 1) {
			formateValue.append(formatFloatDigits(value / 1000, 2)).append("K");
		} else {
			formateValue.append((int) value);
		}
		return formateValue.toString();
	}

	public static String formatChange(float value, float compareValue,
			int digits) {
		// The first character of the result is a sign marker relative to compareValue that
		// applyChangeColor reads and strips.
		String strPrefix;
		// A zero value returns " 0" before compareValue is consulted, so it always gets the
		// neutral marker.
		if (value == 0)
			return " 0";
		else if (value > compareValue)
			strPrefix = "+";
		else if (value == compareValue)
			strPrefix = " ";
		else
			strPrefix = "-";

		// For a value below compareValue the marker "-" is added in front of DecimalFormat's own
		// sign, e.g. -1.5 with digits 2 gives "--1.50"; applyChangeColor removes the first char
		// and shows "-1.50".
		DecimalFormat dm;
		String formateStr;
		switch (digits) {
		case 0:
			dm = new DecimalFormat("#");
			return strPrefix + dm.format(value);
		case 1:
			dm = new DecimalFormat("#0.0");
			formateStr = dm.format(value);
			// A value that rounds to zero at this precision is shown as "0" instead of "0.0".
			if ("0.0".equals(formateStr)) {
				formateStr = "0";
			}
			return strPrefix + formateStr;
		case 2:
			dm = new DecimalFormat("#0.00");
			formateStr = dm.format(value);
			if ("0.00".equals(formateStr)) {
				formateStr = "0";
			}
			return strPrefix + formateStr;
		case 3:
			dm = new DecimalFormat("#0.000");
			formateStr = dm.format(value);
			if ("0.000".equals(formateStr)) {
				formateStr = "0";
			}
			return strPrefix + formateStr;
		case 4:
			dm = new DecimalFormat("#0.0000");
			formateStr = dm.format(value);
			if ("0.0000".equals(formateStr)) {
				formateStr = "0";
			}
			return strPrefix + formateStr;
		case 5:
			dm = new DecimalFormat("#0.00000");
			formateStr = dm.format(value);
			if ("0.00000".equals(formateStr)) {
				formateStr = "0";
			}
			return strPrefix + formateStr;
		}
		// A digits value outside 0..5 yields the marker alone.
		return strPrefix;
	}

	/**
	 * java：格式化浮点数。若float型后面的‘.0’表示的数，直接输出‘.0’之前的数。
	 * 浮点数value小数点后面的保留指定位数
	 * 
	 * @param value
	 *            代表浮点数 dataDigit 代表保留的位数
	 */
	public static String formatFloatDigits(float value, int dataDigit) {
		// For 1 to 5 digits the value is rounded with a fixed pattern, then trailing zeros are
		// removed: an all-zero fraction becomes the int form and any other result is re-parsed and
		// printed by String.valueOf(double), e.g. 1.50 becomes "1.5". Other digit counts return
		// "".
		String str;
		DecimalFormat dm;
		switch (dataDigit) {
		case 0:
			dm = new DecimalFormat("#");
			return "" + dm.format(value);
		case 1:
			dm = new DecimalFormat("#0.0");
			str = dm.format(value);
			// A value that rounds to zero collapses to "0".
			if ("0.0".equals(str)) {
				str = "0";
			} else if (str.endsWith(".0"))// 判断是否以‘.0’结尾
				str = String.valueOf((int) parseDoubleSafe(str));
			else
				str = String.valueOf(parseDoubleSafe(str));
			return "" + str;
		case 2:
			dm = new DecimalFormat("#0.00");
			str = dm.format(value);
			if ("0.00".equals(str)) {
				str = "0";
			} else if (str.endsWith(".00")) {
				str = String.valueOf((int) parseDoubleSafe(str));
			} else
				str = String.valueOf(parseDoubleSafe(str));
			return "" + str;
		case 3:
			dm = new DecimalFormat("#0.000");
			str = dm.format(value);
			if ("0.000".equals(str)) {
				str = "0";
			} else if (str.endsWith(".000")) {
				str = String.valueOf((int) parseDoubleSafe(str));
			} else
				str = String.valueOf(parseDoubleSafe(str));
			return "" + str;
		case 4:
			dm = new DecimalFormat("#0.0000");
			str = dm.format(value);
			if ("0.0000".equals(str)) {
				str = "0";
			} else if (str.endsWith(".0000")) {
				str = String.valueOf((int) parseDoubleSafe(str));
			} else
				str = String.valueOf(parseDoubleSafe(str));
			return "" + str;
		case 5:
			dm = new DecimalFormat("#0.00000");
			str = dm.format(value);
			if ("0.00000".equals(str)) {
				str = "0";
			} else if (str.endsWith(".00000")) {
				str = String.valueOf((int) parseDoubleSafe(str));
			} else
				str = String.valueOf(parseDoubleSafe(str));
			return "" + str;

		}
		return "";
	}

	/**
	 * 按指定小数位数格式化浮点数（不去掉末尾的0）
	 * @param value
	 * @param dataDigit
	 * @return
	 */
	public static String formatFixedDigits(float value, int dataDigit) {
		// Unlike formatFloatDigits, trailing zeros are kept, e.g. 1.5 with 3 digits gives "1.500";
		// digit counts outside 0..5 return "".
		DecimalFormat dm;
		switch (dataDigit) {
		case 0:
			dm = new DecimalFormat("#");
			break;
		case 1:
			dm = new DecimalFormat("#0.0");
			break;
		case 2:
			dm = new DecimalFormat("#0.00");
			break;
		case 3:
			dm = new DecimalFormat("#0.000");
			break;
		case 4:
			dm = new DecimalFormat("#0.0000");
			break;
		case 5:
			dm = new DecimalFormat("#0.00000");
			break;
		default:
			return "";
		}
		return "" + dm.format(value);
	}

	/**
	 * 根据商品的类型得到市场的代码，香港市场，美国市场
	 * 
	 * @param code
	 *            商品类型
	 * @return 市场ID
	 */
	public static String getExchangeCode(int code) {
		// -25536 is 40000 held in 16 bits (40000 - 65536), so a short symbol type for 40000
		// reaches the same "P" case; unlisted codes give "".
		switch (code) {
		case 2002:
		case 2003:
		case 2004:
		case 2005:
		case 2007:
			return "K";
		case 40000:
		case -25536:
			return "P";
		case 20001:
			return "5";
		case 20002:
			return "6";
		case 2016:
			return "T";
		case 2017:
			return "v";
		default:
			return "";
		}
	}

	/**
	 * 左边补零
	 * 
	 * @param input
	 * @param n
	 * @return
	 */
	public static String padLeft(int input, int n) {
		// Prepends zeros up to width n, e.g. (7, 3) gives "007"; text already n chars or longer
		// comes back unchanged.
		String s = String.valueOf(input);
		if (s.length() < n) {
			String r = new String();
			for (int i = 0; i < n - s.length(); i++) {
				r += "0";
			}
			s = r + s;
		}
		return s;
	}

	/**
	 * 补零到两位
	 * 
	 * @param input
	 * @return
	 */
	public static String padTwoDigits(final long input) {
		// Same padding fixed at width 2, e.g. 5 gives "05" and 12 stays "12".
		String s = String.valueOf(input);
		// 补零
		int n = 2;
		if (s.length() < n) {
			String r = new String();
			for (int i = 0; i < n - s.length(); i++) {
				r += "0";
			}
			s = r + s;
		}
		return s;
	}

	public static String getMacAddress2(Context context) {
		// The Wi-Fi connection info supplies the fallback address, used when neither interface
		// exists or one has no hardware address.
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macAddress = info.getMacAddress();
		StringBuilder mac = new StringBuilder();
		try {
			// eth1 is tried first and wlan0 only when eth1 is absent.
			NetworkInterface ni = NetworkInterface.getByName("eth1");
			if (ni == null) {
				ni = NetworkInterface.getByName("wlan0");
			}
			if (ni != null) {
				byte[] macBytes = ni.getHardwareAddress();
				if (macBytes == null) {
					return macAddress;
				}
				for (byte b : macBytes) {
					// Each byte is printed as two uppercase hex digits plus a colon; the trailing
					// colon is removed just after.
					mac.append(String.format("%02X:", b));
				}
				if (mac.length() > 0) {
					mac.deleteCharAt(mac.length() - 1);
				}
				return mac.toString();
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return macAddress;
	}
	
	
	
	public static String applyChangeColor(TextView viewChange, String formateChangeData) {
		// An empty string returns null and leaves the view's color untouched.
		if (formateChangeData.length() == 0) {
			return null;
		}
		// The first char is the marker written by formatChange: '+' gets ThemeResources.padding,
		// '-' gets ThemeResources.margin, a space or anything else gets the color int -7.
		char first = formateChangeData.charAt(0);
		switch (first) {
		case '+':
			viewChange.setTextColor(ThemeResources.padding);
			break;
		case ' ':
			viewChange.setTextColor(-7);
			break;
		case '-':
			viewChange.setTextColor(ThemeResources.margin);
			break;
		default:
			viewChange.setTextColor(-7);
		}
		// The marker is dropped from the text handed back for display.
		return formateChangeData.substring(1);
	}
	
	public static  String getMarketName(PhoneSymInfoAndQuoteRes infoAndQuoteRes){
		String marketName = "";
		// The block is found by symbolType and its rank is passed to getMarketSuffix, which runs a
		// second block lookup keyed by that rank; with no block the name is "".
		CharacterData block = RangeCalculator.getInstance().findBlock(infoAndQuoteRes.symbolType);
		if(block != null){
			marketName = AppUtils.getMarketSuffix(block.rank);
		}
		return marketName;
	}
	
	/**
	 * 格式化成交量	
	 * @param vol 成交量
	 * @return
	 */
	public static String formatVolumeString(String vol){
		// The dash placeholder passes through; any other text must be an int or parseInt throws.
		if(vol.equals("-")){
			return vol;
		}
		int volInt = Integer.parseInt(vol);
		// Integer division truncates: 2,500,000 gives "2M" and 45,678 gives "45K"; exactly
		// 1,000,000 matches neither test and comes back as it was.
		if(volInt > 1000000){
			return ""+volInt/1000000 +"M";
		}else if(volInt >= 10000 && volInt < 1000000){
			return ""+volInt/1000 +"K";
		}
		return vol;
	}
	
	public static String addToPrice(String price,float targetVal){
		// A zero step or an empty price returns the price untouched before any parsing; a
		// non-numeric price throws NumberFormatException at the BigDecimal constructor.
		if(targetVal == 0){
			return price;
		}
		if ("".equals(price))
			return price;
		
		BigDecimal nowprice = new BigDecimal(price);
		// Building the step from Float.toString keeps its short decimal text (0.05f becomes
		// "0.05") instead of the float's long binary expansion, so "10.25" plus 0.05 gives
		// "10.30".
		BigDecimal p = new BigDecimal(Float.toString(targetVal));
		String priceDataTemp = "";
		priceDataTemp += nowprice.add(p).toPlainString();
		
		int dotIndex = -1;
		int len = priceDataTemp.length();
		for (int i = 0; i < len; i++) {
			if (priceDataTemp.charAt(i) == '.') {
				dotIndex = i;
				break;
			}
		}
		dotIndex++;
		String realDecimalPart = priceDataTemp.substring(dotIndex, len);
		if (containsNonZeroDigit(realDecimalPart)) {
			priceDataTemp = "" + nowprice.add(p).toPlainString();
		} else {
			priceDataTemp = "" + nowprice.add(p).toPlainString();
		}
		return priceDataTemp;
	}
	
	public static String subtractFromPrice(String price,float targetVal){
		// Mirror of addToPrice with subtraction, e.g. "10.30" minus 0.05 gives "10.25"; a zero
		// step or empty price returns the input.
		if(targetVal == 0){
			return price;
		}
		if ("".equals(price))
			return price;
		
		BigDecimal nowprice = new BigDecimal(price);
		BigDecimal p = new BigDecimal(Float.toString(targetVal));
		String priceDataTemp = "";
		priceDataTemp += nowprice.subtract(p).toPlainString();
		
		int dotIndex = -1;
		int len = priceDataTemp.length();
		for (int i = 0; i < len; i++) {
			if (priceDataTemp.charAt(i) == '.') {
				dotIndex = i;
				break;
			}
		}
		dotIndex++;
		String realDecimalPart = priceDataTemp.substring(dotIndex, len);
		if (containsNonZeroDigit(realDecimalPart)) {
			priceDataTemp = "" + nowprice.subtract(p).toPlainString();
		} else {
			priceDataTemp = "" + nowprice.subtract(p).toPlainString();
		}
		return priceDataTemp;
	}
	
	
	/**
	 * 处理科学计数法带来的价格字符串的问题
	 * 
	 * @param data
	 *            原始价格数据
	 * @param minimumFractionDigits
	 *            小数位数
	 * @return
	 */
	public static String formatDecimalString(String data, int minimumFractionDigits) {
		// Empty or null text counts as 0 through parseDoubleSafe; other non-numeric text throws.
		double dataDouble = parseDoubleSafe(data);
		String formatedStr;
		switch (minimumFractionDigits) {
        case 0:
            formatedStr = "";
            formatedStr += new DecimalFormat("#").format(dataDouble);
            break;
        case 1:
            formatedStr = "";
            formatedStr += new DecimalFormat("#0.0").format(dataDouble);
            if ("0.0".equals(formatedStr)) {
                formatedStr = "0";
            } else if (formatedStr.endsWith(".0")) {
                formatedStr = String.valueOf((int) parseDoubleSafe(formatedStr));
            } else {
                formatedStr = String.valueOf(parseDoubleSafe(formatedStr));
            }
            break;
        case 2:
            formatedStr = "";
            // Rounding happens first and zero trimming second, e.g. ("2.999", 2) rounds to "3.00",
            // which ends with ".00" and becomes "3".
            formatedStr += new DecimalFormat("#0.00").format(dataDouble);
            if ("0.00".equals(formatedStr)) {
                formatedStr = "0";
            } else if (formatedStr.endsWith(".00")) {
                formatedStr = String.valueOf((int) parseDoubleSafe(formatedStr));
            } else {
                formatedStr = String.valueOf(parseDoubleSafe(formatedStr));
            }
            break;
        case 3:
            formatedStr = "";
            formatedStr += new DecimalFormat("#0.000").format(dataDouble);
            if ("0.000".equals(formatedStr)) {
                formatedStr = "0";
            } else if (formatedStr.endsWith(".000")) {
                formatedStr = String.valueOf((int) parseDoubleSafe(formatedStr));
            } else {
                formatedStr = String.valueOf(parseDoubleSafe(formatedStr));
            }
            break;
        case 4:
            formatedStr = "";
            formatedStr += new DecimalFormat("#0.0000").format(dataDouble);
            if ("0.0000".equals(formatedStr)) {
                formatedStr = "0";
            } else if (formatedStr.endsWith(".0000")) {
                formatedStr = String.valueOf((int) parseDoubleSafe(formatedStr));
            } else {
                formatedStr = String.valueOf(parseDoubleSafe(formatedStr));
            }
            break;
        case 5:
            formatedStr = "";
            formatedStr += new DecimalFormat("#0.00000").format(dataDouble);
            if ("0.00000".equals(formatedStr)) {
                formatedStr = "0";
            } else if (formatedStr.endsWith(".00000")) {
                formatedStr = String.valueOf((int) parseDoubleSafe(formatedStr));
            } else {
                formatedStr = String.valueOf(parseDoubleSafe(formatedStr));
            }
            break;
        default:
            // Digit counts outside 0..5 give an empty string.
            formatedStr = "";

		}
		return formatedStr;
	}

	/**
	 * 按指定小数位数格式化价格字符串（不分组，不去掉末尾的0）
	 * @param data 原始价格数据
	 * @param fractionDigits 小数位数
	 * @return
	 */
	public static String formatDecimalFixed(String data, int fractionDigits) {
		// Null or empty input returns "" before parsing; any other non-numeric text throws from
		// parseDoubleSafe.
		if (data == null || "".equals(data)) {
			return "";
		}
		double dataDouble = parseDoubleSafe(data);
		DecimalFormat dm;
		switch (fractionDigits) {
		case 0:
			dm = new DecimalFormat("#");
			break;
		case 1:
			dm = new DecimalFormat("#0.0");
			break;
		case 2:
			dm = new DecimalFormat("#0.00");
			break;
		case 3:
			dm = new DecimalFormat("#0.000");
			break;
		case 4:
			dm = new DecimalFormat("#0.0000");
			break;
		case 5:
			dm = new DecimalFormat("#0.00000");
			break;
		default:
			return "";
		}
		// Grouping is turned off so large prices print with no separators, and the fixed pattern
		// keeps trailing zeros, e.g. ("2.5", 3) gives "2.500".
		dm.setGroupingUsed(false);
		return "" + dm.format(dataDouble);
	}
	
	public static String getTradeOrderTypeName(String orderType,
			Context context) {
		String tradeOrderType[] = null;
		String orderName = "";
		// TradeSession.emptyText "B" selects the four-entry array; any other value selects the
		// five-entry one.
		if (TradeSession.emptyText.equals("B")) {
			tradeOrderType = context.getResources().getStringArray(
					R.array.trade_order_type_b);
			// The code order here matches getOrderTypeCode's index order, e.g. in "B" mode index 2
			// yields "e", which maps back to entry 2.
			if ("g".equals(orderType)) {
				orderName = tradeOrderType[0];
			} else if ("h".equals(orderType)) {
				orderName = tradeOrderType[1];
			} else if ("e".equals(orderType)) {
				orderName = tradeOrderType[2];
			} else if ("j".equals(orderType)) {
				orderName = tradeOrderType[3];
			} else {
				// Unknown codes fall back to the "h" entry: index 1 in "B" mode, index 2
				// otherwise.
				orderName = tradeOrderType[1];
			}
		} else {
			tradeOrderType = context.getResources().getStringArray(
					R.array.trade_order_type_s);
			if ("d".equals(orderType)) {
				orderName = tradeOrderType[0];
			} else if ("g".equals(orderType)) {
				orderName = tradeOrderType[1];
			} else if ("h".equals(orderType)) {
				orderName = tradeOrderType[2];
			} else if ("e".equals(orderType)) {
				orderName = tradeOrderType[3];
			} else if ("j".equals(orderType)) {
				orderName = tradeOrderType[4];
			} else {
				orderName = tradeOrderType[2];
			}
		}
		return orderName;
	}

	/**
	 * 根据币种代码获取币种名称
	 * @param currency 0：人民币 1：美元 2：港币
	 * @param context
	 * @return
	 */
	public static String getCurrencyName(String currency, Context context) {
		// A null or non-numeric currency throws NumberFormatException; numbers other than 0, 1 and
		// 2 give "".
		switch (Integer.parseInt(currency)) {
		case 0:
			return context.getString(R.string.trade_bizhong_rmb);
		case 1:
			return context.getString(R.string.trade_bizhong_us);
		case 2:
			return context.getString(R.string.trade_bizhong_hk);
		default:
			return "";
		}
	}

	public static boolean isHkMarketCode(short typeId) {
		// These are the five codes getExchangeCode maps to "K".
		return typeId == 2002 || typeId == 2003 || typeId == 2004
				|| typeId == 2005 || typeId == 2007;
	}
	
	public static byte mapByteCode(byte protoId){
		// Unlisted inputs, e.g. 12 or any negative byte, keep the -1 default.
		byte sideOut = -1;
		switch (protoId) {
		case 8:
		case 9:
		case 0:
			sideOut = 1;
			break;
		case 10:
		case 3:
			sideOut = 4;
			break;
		case 5:
		case 11:
			sideOut = 1;
			break;
		case 2:
			sideOut = 3;
			break;
		case 1 :
		case 4 :
		case 6 :
		case 7 :
			sideOut = 0;
			break;
		}
		return sideOut;
	}
	
	/**
	 * 用密钥对数据做异或，再对每个字节做位重排
	 * @param dataIn
	 * @param dataLen
	 * @param cryKey
	 * @return
	 */
	public static boolean encryptData(byte[] dataIn, int dataLen, byte[] cryKey){
        // Both arrays must be non-null; dataLen must not exceed dataIn.length or the loops below
        // index past the end.
        if (dataIn == null) {
            return false;
        }
        if (cryKey == null) {
            return false;
        }
        // The transform runs in place, so dataIn holds the output once this returns true.
        if (!fuckingEncrpt(dataIn, dataLen, cryKey)) {
            return false;
        }
        
        AppLog.debugLog.logDebug("加密数据````````````");
        return true;
	}
	
	
	
	
	private static boolean fuckingEncrpt(byte[] dataIn, int dataLen, byte[] cryKey){
		boolean ret = false;
		if(dataIn != null && cryKey != null){
			int keyLen = cryKey.length;
			// An empty key array makes i % keyLen throw ArithmeticException as soon as dataLen is
			// above zero.
			for(int i = 0; i < dataLen; i++){
				int keyIndex = i % keyLen;
				// 数据异或keyIndex对应key的值加1
				dataIn[i] ^= cryKey[keyIndex] + 1;
			}
			ret = true;
		}
		if(!ret){
			return  ret;
		}
		
		// 位重排
		if (dataIn == null) {
			return false;
		}

		// b holds one byte's bits, least significant first: b[k] is bit k.
		byte[] b = new byte[8];
		int byteCount = dataLen;
		for (int loop1 = 0; loop1 < byteCount; loop1++) {
			int mask = 1;
			for (int loop2 = 0; loop2 < 8; loop2++) {
				b[loop2] = (byte) ((dataIn[loop1] >> loop2) & mask);
			}

			// Four disjoint swaps move bit 0 to 3, 1 to 5, 2 to 7 and 4 to 6, and back; e.g. 0x01
			// becomes 0x08. Repeating the same swaps restores the byte.
			swapBytes(b, (byte) 0, (byte) 3);
			swapBytes(b, (byte) 1, (byte) 5);
			swapBytes(b, (byte) 2, (byte) 7);
			swapBytes(b, (byte) 4, (byte) 6);

			// The byte is cleared and rebuilt from the permuted bits; the int shifts narrow back
			// to a byte on |=.
			dataIn[loop1] = 0;
			for (int loop3 = 0; loop3 < 8; loop3++) {
				dataIn[loop1] |= b[loop3] << loop3;
			}
		}
		
		if (dataIn == null) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * default login pack
	 * @return
	 */
	public static byte[] buildLoginPayload(){
		// The same AppConfig.lastError value is both the signed input and the "imei" field of the
		// body.
		String digest = md5Signature(AppConfig.lastError);
		byte[] loginBytes =  buildLoginBody(AppConfig.lastError, digest);
		return loginBytes;
	}
	
	/** 
	 * byte to utf-8 string
	 */
	public static String decodeUtf8(byte[] b){
		// Null gives "" instead of throwing.
		if(b== null){return "";}
		String str ="";
		try {
			// clearAfterNull changes the caller's array in place; the zeroed tail decodes to
			// U+0000 chars, which trim removes because they are below a space, e.g. bytes
			// 'A','B',0,'C' give "AB".
			clearAfterNull(b);
			str = new String( b,"UTF-8");
			str = str.trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * string to utf-8
	 * @return
	 */
	public static byte[] getUtf8Bytes(String str){
		try {
			// A null str throws NullPointerException; UTF-8 is a charset every Java platform must
			// support, so the catch is not expected to run.
			return str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 将第一个0字节及其之后的内容全部置0
	 * @param bb
	 * @return
	 */
	public static byte[] clearAfterNull(byte[] bb) {
		// Once a zero byte is seen every later byte is zeroed, e.g. {1, 0, 5} becomes {1, 0, 0};
		// the same array is returned.
		int len = bb.length;
		boolean clear = false;
		for (int i = 0; i != len; ++i) {
			if (bb[i] == 0) {
				clear = true;
			}
			if (clear) {
				bb[i] = 0;
			}
		}
		return bb;
	}
	
	
	
	/**
	 * string to utf-16
	 * @param strIn
	 * @return
	 */
	public static byte[] encodeUtf16Custom(String strIn){
		byte[] sourceBytes = getUtf8Bytes(strIn);
		int nLen = sourceBytes.length;
		// Each source byte yields at most two output bytes, so nLen * 2 + 4 leaves room for the
		// output plus the two-byte zero terminator.
		byte[] tmp = new byte[nLen * 2 + 4];
		int hex[] = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
				14, 15 };
		int i = 0, j = 0;
		while (i < nLen) {
			int nFlag = -1;
			byte headerByte = sourceBytes[i];
			if (headerByte == 0) {
				nFlag = -1;
			} else {
				int cx = 0;
				int curByte = 7;
				int curBit = 1; // 二进制数00000001
				// Counts the lead byte's leading 1 bits to get the UTF-8 sequence length, e.g.
				// 0xE4 (1110xxxx) gives 3.
				while (curByte >= 0) {
					int hBBit = (headerByte >> curByte) & curBit;
					if (hBBit == 1) {
						cx++;
					} else {
						break;
					}
					curByte--;
				}
				// 处理超出的情况
				if (cx > 6) {
					nFlag = -1;
				} else if (cx == 1) {
					nFlag = -1;
				} else {
					nFlag = cx;
				}
			}
			switch (nFlag) {
			// An ASCII byte (no leading 1 bits) becomes byte, 0x00, and nFlag is set to 1 so the
			// source index moves one byte.
			case 0:
				tmp[j] = sourceBytes[i];
				tmp[j + 1] = 0x00;
				nFlag = 1;
				break;
			case 1:
				tmp[j] = sourceBytes[i];
				tmp[j + 1] = 0x00;
				break;
			case 2:
				// Two-byte sequence: the low output byte joins the lead's two low bits with the
				// trailer's six, the high byte takes the lead's bits 2..4; e.g. C3 A9 gives E9 00
				// (U+00E9).
				tmp[j] = (byte) (((sourceBytes[i] & 0x03) << 6) | (sourceBytes[i + 1] & 0x3f));
				tmp[j + 1] = (byte) ((sourceBytes[i] >> 2) & 0x07);
				break;
			case 3:
				// 取出首字节对应的二进制
				int hB1 = (sourceBytes[i] & hex[15]) << 4;
				// 高8位值 = （首字节低4位<<4）|（第二字节>>2的低4位）
				int hB2 = (sourceBytes[i + 1] >> 2) & hex[15];
				// Three-byte sequence, e.g. E4 B8 AD: high = (4 << 4) | ((0xB8 >> 2) & 0xF) = 0x4E
				// and low = ((0xB8 & 3) << 6) | 0x2D = 0x2D, giving 2D 4E for U+4E2D, low byte
				// first.
				int iTmp1 = hB1 | hB2;
				tmp[j + 1] = (byte) iTmp1;
				// 低8位值 =（（第二字节&3）<<6)|（第三字节&0x3F)
				int hB3 = (sourceBytes[i + 1] & hex[3]) << 6;
				int hB4 = (sourceBytes[i + 2] & 0x3f);
				int iTmp2 = hB3 | hB4;
				tmp[j] = (byte) iTmp2;
				break;
			}
			j += 2;
			// 按首字节标识的长度前进
			i += nFlag;
		}
		tmp[j] = 0x00;
		tmp[j + 1] = 0x00;

		// 去除多余字节
		byte[] Result = new byte[j + 2];
		// Only j bytes are copied; the two trailing bytes of Result are zero from array creation,
		// which serves as the terminator.
		System.arraycopy(tmp, 0, Result, 0, j);

		return Result;
	}
	

	/* 
	* 解码高低字节互换的utf16数据，遇到0字符结束
	*/
	public static String decodeSwappedString(byte[] b) {
        if (b == null)
            return ("");

        int length;
        char[] c;
        String s;
        length = b.length;

        // Input must hold whole 16-bit units; an odd length throws IllegalArgumentException.
        if (length % 2 != 0)
            throw new IllegalArgumentException();

        c = new char[length / 2];

        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        try {
            bais = new ByteArrayInputStream(b);
            dis = new DataInputStream(bais);
            int index = 0;
            char cc;
            while (index < c.length) {
                // readChar reads big-endian, so the bytes are swapped below to read the
                // low-byte-first layout that encodeUtf16Custom writes, e.g. 2D 4E is read as
                // 0x2D4E and becomes 0x4E2D.
                cc = dis.readChar();
                // A zero unit ends the text; the check runs before the swap, which is fine because
                // a swapped zero is still zero.
                if (cc == '\0') {
                    break;
                }

                cc = (char) ((cc << 8) | (cc >>> 8));
                c[index] = cc;
                index++;
            }

            s = new String(c, 0, index);
            bais.close();
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any read failure returns null, not a partial string.
            s = null;
            if (bais != null) {
                try {
                    bais.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        }
        return s;
    }

	public static JSONObject addProtocolInfo(JSONObject json) {
		try {
			// The passed object is changed in place and returned; a JSONException is logged and
			// the object comes back as far as it was filled.
			json.put("protocol_version", AppConfig.market);
			json.put("client_version", AppConfig.exchange);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	

	public static void startActivityTask(Activity act, InitCallback update) {
		// Each call starts a new plain thread, with no pool and no handle kept.
		final ActivityUpdateTask task = new ActivityUpdateTask(act, update);
		new Thread(task).start();
	}

	/**
	 * language type set to application
	 * @param context
	 * @param ln 0 for Taiwan, otherwise China
	 */
	public static void setLanguage(Context context, int ln) {
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		// ln 0 selects Locale.TAIWAN and any other value Locale.CHINA.
		Locale targetLocal = Locale.TAIWAN;
		if (ln == 0) {
			targetLocal = Locale.TAIWAN;
		} else {
			targetLocal = Locale.CHINA;
		}
		// The resources' own Configuration object is changed and re-applied, so the change affects
		// later lookups through these resources.
		config.locale = targetLocal;
		resources.updateConfiguration(config, null);
	}

	/**
	 * 根据市场显示对应的图标，未知市场隐藏
	 * @param view
	 * @param market
	 */
	public static void setMarketIcon(ImageView view, String market) {
		// A null market leaves the view untouched, while an unknown one hides it with INVISIBLE,
		// which keeps its layout space.
		if (market == null) {
			return;
		}
		int resId;
		// The recognised strings match getMarketSuffix's outputs: HK, US, HGT, SGT, A and B.
		if ("HK".equals(market)) {
			view.setVisibility(View.VISIBLE);
			resId = R.drawable.market_hk;
		} else if ("US".equals(market)) {
			view.setVisibility(View.VISIBLE);
			resId = R.drawable.market_us;
		} else if ("HGT".equals(market)) {
			view.setVisibility(View.VISIBLE);
			resId = R.drawable.maket_sh_hk;
		} else if ("SGT".equals(market)) {
			view.setVisibility(View.VISIBLE);
			resId = R.drawable.maket_sz_hk;
		} else if ("A".equals(market)) {
			view.setVisibility(View.VISIBLE);
			resId = R.drawable.market_a;
		} else if ("B".equals(market)) {
			view.setVisibility(View.VISIBLE);
			resId = R.drawable.market_b;
		} else {
			view.setVisibility(View.INVISIBLE);
			return;
		}
		view.setImageResource(resId);
	}
	
	public static void runInBackground(InitCallback update) {
		// Same as startActivityTask but without an Activity: a new thread runs the callback
		// wrapper.
		final CallbackRunner call = new CallbackRunner(update);
		new Thread(call).start();
	}

	public static boolean isConnectStock(final int code) {
		// These are the codes getMarketSuffix labels HGT and SGT.
		return code == 2016 || code == 2017;
	}

	public static void requestIpInfo(ResponseCallback dataCallback) {
		// The form posts ip=myip to a fixed lookup endpoint, and the reply is delivered to
		// dataCallback.
		HashMap<String, String> params2 = new HashMap<String, String>();
		params2.put("ip", "myip");
		String ipURL = "http://ip.taobao.com/service/getIpInfo2.php?";
		HttpRequests.postForm(ipURL, params2, dataCallback);
	}

	//交换字符
	private static void swapBytes(byte[] b, byte f, byte t) {
		// Callers pass indexes 0..7, which are in range for the 8-element bit array.
		byte temp = b[f];
		b[f] = b[t];
		b[t] = temp;
	}

	/**
	 * 判断该商品的市场是否可访问
	 * @param infoAndQuoteRes
	 * @return
	 */
	public static boolean isMarketAccessible(PhoneSymInfoAndQuoteRes infoAndQuoteRes) {
		short symbolType = infoAndQuoteRes.symbolType;
		// Types 40000/-25536 are blocked only while AppConfig.branchCode is "0"; everything else
		// passes, except 2016/2017, which also need a logged-in session.
		if ((symbolType != 40000 && symbolType != -25536) || !"0".equals(com.elsalix.network.AppConfig.branchCode)) {
			// Example: type 2016 while logged out gives false; type 2002 gives true.
			return (symbolType != 2016 && symbolType != 2017) || HomeFramework.instance.sessionState.loggedIn;
		}
		return false;
	}

	public static String getMarketDisplayName(Context context, final int code){
		String displayName = "";
		// Market letters are checked before the raw codes, so the five HK codes give "HK" and
		// 40000/-25536 give "US" without a string lookup.
		String marketType = getExchangeCode(code);
		
		if ("K".equals(marketType)) {
            return "HK";
        }
		
		 if ("P".equalsIgnoreCase(marketType)) {
            return "US";
        }
		 
		 // Remaining codes map to localised names; any other code gives "".
		 if (1 == code) {
            return context.getString(R.string.shang_a_stock);
        }
		 if (1001 == code) {
            return context.getString(R.string.shen_a_stock);
        }
		 
		 if (2016 == code)// 沪股通
        {
            return context.getString(R.string.hu_gu_tong);
        } else if (2017 == code)// 深港通
        {
            return context.getString(R.string.shen_gan_tong);
        } else if (20000 == code)// AH股
        {
            return context.getString(R.string.ah_gu);
        }
		 
		return displayName;
	}
	
	/**
	 * get Market Region eg:HK US SH
	 * @param exchange
	 * @return
	 */
	public static String getMarketRegion(String exchange){
		if ("K".equals(exchange)) {
			return "HK";
		}
		// The "6" and "5" letters take an empty branch and fall through to "", as do unknown
		// letters.
		if ("6".equals(exchange) || "5".equals(exchange)) {
		} else if ("P".equals(exchange)) {
			return "US";
		}else if ("V".equals(exchange)) {
			return "SZ";
		}else if ("T".equals(exchange)) {
			return "SH";
		}
		return "";
	}

	public static byte[] compressData(final byte[] data) {
		ByteArrayOutputStream bout = null;
		com.pelvarex.ZlibOutputStream gzipout = null;
		DataOutputStream dout = null;
		byte[] result = null;
		try {
			bout = new ByteArrayOutputStream();
			gzipout = new com.pelvarex.ZlibOutputStream(bout);
			dout = new DataOutputStream(gzipout);
			// The wrapping streams write in order data to zlib stream to byte buffer; the zlib
			// stream is closed before bout is read so what it buffers reaches bout.
			dout.write(data);
			dout.flush();
			gzipout.close();
			result = bout.toByteArray();
			bout.close();
		} catch (Exception e) {
			// A failure is logged and the result is null.
			e.printStackTrace();
		}
		return result;
	}

	public static byte[] decompressData(final byte[] data, final int originalSize) {
		byte[] result = null;
		// originalSize caps the output; a negative size throws NegativeArraySizeException here,
		// outside the try.
		byte[] cachedBytes = new byte[originalSize];
		ByteArrayInputStream bais = null;
		com.pelvarex.ZlibInputStream gzipis = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(data);
			gzipis = new com.pelvarex.ZlibInputStream(bais);
			dis = new DataInputStream(gzipis);
			int size = 0, tmp = 0;
			// read may return fewer bytes than asked, so it loops until originalSize bytes arrive
			// or the stream ends.
			while (size < originalSize && (tmp = dis.read(cachedBytes, size, originalSize - size)) != -1) {
				size += tmp;
			}
			// The result is trimmed to the bytes actually read, so short data gives a shorter
			// array.
			result = new byte[size];
			System.arraycopy(cachedBytes, 0, result, 0, size);
			dis.close();
			gzipis.close();
			bais.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getOrderTypeCode(int index) {
		// Index order matches getTradeOrderTypeName; an index outside the mode's range, or a mode
		// other than "B" or "S", gives null.
		String orderType = null;
		if (TradeSession.emptyText.equals("B")) {
			switch (index) {
			case 0:
				orderType = "g";
				break;
			case 1:
				orderType = "h";
				break;
			case 2:
				orderType = "e";
				break;
			case 3:
				orderType = "j";
				break;
			}
		} else if (TradeSession.emptyText.equals("S")) {
			switch (index) {
			case 0:
				orderType = "d";
				break;
			case 1:
				orderType = "g";
				break;
			case 2:
				orderType = "h";
				break;
			case 3:
				orderType = "e";
				break;
			case 4:
				orderType = "j";
				break;
			}
		}
		return orderType;
	}
	
	/**
	 * get name of target Exchange Marker
	 * @param exchangeMarker
	 * @return
	 */
	public static String getMarketSuffix(short exchangeMarker) {
		String market = "";
		
		// The block is looked up by the given marker and the switch reads that block's rank, not
		// the marker.
		CharacterData block = RangeCalculator.getInstance().findBlock(exchangeMarker);
		if(block == null)
			return market;
		switch ((int) block.rank) {
		// 美股
		case 40000:
		case 30000:
		case -25536:
			return "US";
		// 港股
		case 2002:
		case 2003:
		case 2004:
		case 2005:
		case 2007:
			return "HK";
		// A股
		case 0:
		case 1:
		case 1000:
		case 1001:
		case 20000:
			return "A";
		// B股
		case 20002:
		case 20001:
			return "B";
		//沪港通
		case 2016:
			return "HGT";
		//深港通
		case 2017:
			return "SGT";
		default:
			return market;
		}
	}
	
	/**
	 * 计算给定日期与今天相差的天数
	 * 
	 * @param dateStr
	 *            要计算的日期
	 * @param todayDateStr
	 *            今天的日期
	 * @return 给定的日期与今天的距离
	 */
	public static int daysBetween(String dateStr, String todayDateStr) {
        // todayDateStr must be compact yyyyMMdd (8 chars) and is rebuilt with dashes so one
        // yyyy-MM-dd parser reads both arguments; any other length gives Integer.MAX_VALUE.
        if (todayDateStr.length() != 8) {
            return Integer.MAX_VALUE;
        }
		String tm = todayDateStr.substring(0, 4) + "-"
				+ todayDateStr.substring(4, 6) + "-"
				+ todayDateStr.substring(6, 8);
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(dateStr));
			long date1 = cal.getTimeInMillis();
			cal.setTime(sdf.parse(tm));
			long date2 = cal.getTimeInMillis(); // 取得时间戳，毫秒
			// The result is positive when dateStr is earlier than today, e.g. a date ten days back
			// gives 10; integer division drops partial days.
			long between_days = (date2 - date1) / (1000 * 3600 * 24);
			return Integer.parseInt(String.valueOf(between_days));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return Integer.MAX_VALUE;
	}
	
	public static int absDaysBetween(String dateStr, String todayDateStr) throws ParseException {
		// Both strings here use the compact yyyyMMdd form, and unlike daysBetween a parse failure
		// propagates to the caller.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(sdf.parse(dateStr));
		long date1 = cal.getTimeInMillis();
		cal.setTime(sdf.parse(todayDateStr));
		long date2 = cal.getTimeInMillis(); // 取得时间戳，毫秒
		long between_days = (date2 - date1) / (1000 * 3600 * 24);
		// The sign is dropped, so the order of the two dates does not matter.
		return Math.abs(Integer.parseInt(String.valueOf(between_days)));
	}

	/**
	 * 判断字符串是否为base64编码格式
	 * @param str
	 * @return
	 */
	public static boolean isBase64(String str) {
		// The text must be whole 4-char groups with optional "=" or "==" padding only at the end,
		// so "abcd" matches, "abc" does not, and an empty string does not match.
		return str.matches("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$");
	}
	
	/**
	 * 密码检测
	 * 
	 * @param password
	 * @return
	 */
	public static boolean isValidPassword(final String password) {
		// Exactly eight ASCII letters or digits, not all digits and not all letters, e.g.
		// "abc12345" passes and "12345678" fails.
		return password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8}$");
	}

	/**
	 * 高低4位互换后再按6字节密钥异或
	 * @param data
	 * @return
	 */
	public static byte[] scrambleBytes(byte[] data) {
		int length = data.length;
		char[] key = {0, 0, 0, 0, 0, 0};
		for (int i = 0; i < length; i++) {
			byte b = data[i];
			// Nibble swap: masking after each shift cancels sign extension, so 0xA5 becomes 0x5A
			// and 0x3C becomes 0xC3.
			data[i] = (byte) (b >> 4 & 0xf | b << 4 & 0xf0);
		}
		// Key bytes repeat every 6 positions, so byte i is XORed with key[i % 6]; the array is
		// changed in place and returned.
		for (int i = 0; i < length; i += 6) {
			for (int j = 0; j < 6; j++) {
				int index = i + j;
				if (index < length) {
					data[index] ^= key[j];
				}
			}
		}
		return data;
	}

	/**
	 * 高低4位互换后再按8字节密钥异或
	 * @param data
	 * @return
	 */
	public static byte[] encodeBytes(byte[] data) {
		// Same nibble swap as scrambleBytes, but the key repeats every 8 positions.
		int length = data.length;
		byte[] key = {0, 0, 0, 0, 0, 0, 0, 0};
		for (int i = 0; i < length; i++) {
			byte b = data[i];
			data[i] = (byte) (b >> 4 & 0xf | b << 4 & 0xf0);
		}
		for (int i = 0; i < length; i += 8) {
			for (int j = 0; j < 8; j++) {
				int index = i + j;
				if (index < length) {
					data[index] ^= key[j];
				}
			}
		}
		return data;
	}

	/**
	 * encodeBytes的逆过程：先按8字节密钥异或，再高低4位互换
	 * @param data
	 * @return
	 */
	public static byte[] decodeBytes(byte[] data) {
		byte[] key = {0, 0, 0, 0, 0, 0, 0, 0};
		int length = data.length;
		// Both steps are their own inverse, so running them in reverse order undoes encodeBytes
		// exactly.
		for (int i = 0; i < length; i += 8) {
			for (int j = 0; j < 8; j++) {
				int index = i + j;
				if (index < length) {
					data[index] ^= key[j];
				}
			}
		}
		for (int i = 0; i < length; i++) {
			byte b = data[i];
			data[i] = (byte) (b >> 4 & 0xf | b << 4 & 0xf0);
		}
		return data;
	}
	
	/**
	 * byte[] to string
	 * @param data
	 * @return
	 */
	public static String bytesToString(byte[] data){
		// Decodes with the default charset; unlike decodeUtf8 it neither stops at zero bytes nor
		// trims.
		return new String(data);
	}

	/* 格式化浮点数。若float型后面的‘.0’表示的数，直接输出‘.0’之前的数。 */
	/* 百万、十亿的换算 */
	public static String formatLargeAmount(double value, int dataDigit,
			boolean exceedThousand, int userDivider) {
		// A zero divisor becomes 1 so the division cannot produce infinity or NaN.
		if (userDivider == 0) {
			userDivider = 1;
		}
		if (exceedThousand) {
			value = value / userDivider;
		}
		// Example: 2,000,000,000 is past this threshold, becomes 2,000,000 then 2, and prints
		// "2B".
		if (value >= 1410065408 || value <= -1410065408)
		{
			return formatFloatDigits((float) (value / 1000) / 1000000, 1) + "B";// 统一保留小数点后1位。
		} else if (value >= 10000000 || value <= -10000000)
		{
			// 25,000,000 becomes 25 and prints "25M"; there is no K tier, so 45,678 keeps the
			// caller's digits.
			return formatFloatDigits((float) (value / 1000) / 1000, 1) + "M";
		} else
		{
			return formatFloatDigits((float) value, dataDigit);
		}
	}

	/* 格式化浮点数。若float型后面的‘.0’表示的数，直接输出‘.0’之前的数。 */
	/* 千、百万、十亿的换算 */
	public static String formatQuantity(double value, int dataDigit,
			boolean exceedThousand, int userDivider) {
		// Same tiers as formatLargeAmount plus a K tier.
		if (userDivider == 0) {
			userDivider = 1;
		}
		if (exceedThousand) {
			value = value / userDivider;
		}
		if (value >= 1410065408 || value <= -1410065408)
		{
			return formatFloatDigits((float) (value / 1000) / 1000000, 1) + "B";// 统一保留小数点后1位。
		} else if (value >= 10000000 || value <= -10000000)
		{
			return formatFloatDigits((float) (value / 1000) / 1000, 1) + "M";
		} else if (value >= 10000 || value <= -10000) {
			// 45,678 becomes 45.678 and, with no decimals, prints "46K".
			return formatFloatDigits((float) (value / 100) / 10, 0) + "K";
		} else
		{
			return formatFloatDigits((float) value, dataDigit);
		}
	}

	/**
	 * 比较两个版本号的大小
	 * @param from 当前版本号，以.分隔的数字
	 * @param to 目标版本号，以.分隔的数字
	 * @return to比from新时返回true
	 */
	public static boolean isVersionNewer(final String from, final String to) {
		try{
			String[] fromVersion = from.split("\\.");
			String[] toversion = to.split("\\.");
			// The local names are crossed: toVersionLength holds the length of from and
			// formVersionLength the length of to.
			int toVersionLength = fromVersion.length;
			int formVersionLength = toversion.length;
			// When from has more parts, only to's parts are compared and only a strictly larger
			// part counts, so "1.2.0" against "1.2" is false.
			if(toVersionLength > formVersionLength){
				return compareVersionParts(fromVersion, toversion, formVersionLength) == 1;
			}
			int compareResult = compareVersionParts(fromVersion, toversion, toVersionLength);
			// On a tie, any nonzero extra part in to means newer, e.g. "1.2" against "1.2.1" is
			// true, while "1.2" against "1.2.0" is false.
			if(compareResult == 0){
				for(int i = toVersionLength; i < formVersionLength; i++){
					int formNumber = Integer.parseInt(toversion[i]);
					if(formNumber > 0){
						return true;
					}
				}
			}else if(compareResult == 1){
				return true;
			}
		}catch (Exception err){
		
		}
		return false;
	}
	
	/**
	 * 验证是否为交易支持的市场
	 * @param infoAndQuoteRes
	 * @return
	 */
	public static boolean isSupportedMarket(PhoneSymInfoAndQuoteRes infoAndQuoteRes){
		boolean result = false;
		
		// With no block found the result stays false.
		CharacterData block = RangeCalculator.getInstance().findBlock(infoAndQuoteRes.symbolType); 
		if(block != null)
			result =  (block.rank == 20002) || (block.rank == 20001) || (block.rank == 20000)
					||(block.rank == 1001) || (block.rank == 1000) || (block.rank == 1002) 
					|| (block.rank == 1004) || (block.rank == 1008)
					|| (block.rank == 0) || (block.rank == 1) || (block.rank == 2) ;
		return result;
	}
	
	/**
	 * 判断商品是否没有代码：代码字节全为0或空白时为空商品
	 * @param infoAndQuoteRes
	 * @return
	 */
	public static boolean isEmptyStock(PhoneSymInfoAndQuoteRes infoAndQuoteRes) {
		// trim drops chars at or below a space, so a code of only zero chars or blanks counts as
		// empty.
		return new String(infoAndQuoteRes.symbolInfo.code).trim().length() == 0;
	}
	
	/**
	 * 检查某个字符串是否只包含数字
	 * @param str
	 * @return
	 */
	public static boolean isDigitsOnly(String str) {
		// Only ASCII '0'..'9' pass; an empty string is false and null throws, so "-1" and "1.5"
		// are false.
		final int len = str.length();
		if (len == 0) {
			return false;
		}
		char c;
		for (int i = 0; i < len; i++) {
			c = str.charAt(i);
			if (c < '0') {
				return false;
			}
			if (c > '9') {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 验证指定的字符串为数字，可以是小数，整数，以0开头时只能是0.x
	 * @param number 需要验证的字符串
	 * @param containDecimal 是否包含小数
	 * @return
	 */
	public static boolean isValidNumber(final String number , boolean containDecimal){
		// Accepts plain integers and, when containDecimal is set, one dot with digits after it;
		// e.g. "12" and "0.5" pass, while ".5", "05", "1.", "1.2.3" and "0" fail.
		int length = number.length();
		if(length <= 0){
			return false;
		}
		if(number.equals(".")){
			return false;
		}
		if(number.equals("0")){
			return false;
		}
		boolean firstZero = false;
		int dots = 0;
		int decIndex = -1;
		for(int i = 0 ; i < length ; i++){
			char ch = number.charAt(i);
			//第一个不能为.
			if( i == 0){
				if(ch == '0'){
					firstZero = true;
				}else if(ch == '.'){
					return false;
				}
			}
			//如果第一个为0 , 那么第二个只能是.
			if(firstZero){
				if( i == 1){
					if(ch != '.'){
						return false;
					}
				}
			}
			if(!(ch >= '0' && ch <= '9')){
				//点
				if(containDecimal && ch == '.'){
					decIndex = i;
					dots++;
					if(dots > 1){
						return false;
					}
				}else{
					return false;
				}
			}
		}
		//不能以.结尾
		if(decIndex == length - 1){
			return false;
		}
		return true;
	}

	/**
	 * Dp转换为pixel用于按比例适配
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dpToPx(final Context context, int dp){
        // The density conversion is truncated by the int cast, e.g. 10dp at density 1.5 gives 15.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return px;
    }

	/**
	 * 价格的第一位小数加1，逢9进位到整数；无小数时整数加上步长
	 * @param price
	 * @param step
	 * @return
	 */
	public static String increasePrice(String price, String step) {
		// Empty price or step gives "", and step is parsed even when only the decimal path runs,
		// so a non-numeric step always throws.
		if ("".equals(step) || "".equals(price)) {
			return "";
		}
		StringBuffer buffer = new StringBuffer(price);
		int stepValue = Integer.parseInt(step);
		int length = buffer.length();
		if (length <= 0) {
			return "0";
		}
		int dotIndex = -1;
		for (int i = 0; i < length; i++) {
			if (buffer.charAt(i) == '.') {
				dotIndex = i;
				break;
			}
		}
		// With a dot, only the first decimal digit rises and the rest are kept, e.g. "12.34" gives
		// "12.44"; a 9 carries into the integer part and drops all decimals, so "12.95" gives
		// "13.0". A digit must follow the dot.
		if (dotIndex > 0) {
			int digitIndex = dotIndex + 1;
			int digit = buffer.charAt(digitIndex);
			if (digit < '9') {
				digit++;
				buffer.setCharAt(digitIndex, (char) digit);
			} else {
				int intPart = Integer.parseInt(buffer.toString().substring(0, dotIndex)) + 1;
				buffer.delete(0, length);
				buffer.append(intPart);
				buffer.append('.');
				buffer.append('0');
			}
		} else {
			// Without a dot, the whole integer rises by the step, e.g. "12" with step "5" gives
			// "17".
			int newValue = Integer.parseInt(buffer.toString()) + stepValue;
			buffer.delete(0, length);
			buffer.append(newValue);
		}
		return buffer.toString();
	}

	/**
	 * 价格的第一位小数减1，为0时向整数借位；无小数时整数减去步长，最小为0
	 * @param price
	 * @param step
	 * @return
	 */
	public static String decreasePrice(String price, String step) {
		StringBuffer buffer = new StringBuffer(price);
		// step is parsed before the length check, so an empty or non-numeric step throws even for
		// empty price.
		int stepValue = Integer.parseInt(step);
		int length = buffer.length();
		if (length <= 0) {
			return "0";
		}
		int dotIndex = 0;
		while (true) {
			if (dotIndex >= length) {
				dotIndex = -1;
				break;
			}
			if (buffer.charAt(dotIndex) == '.') {
				break;
			}
			dotIndex++;
		}
		if (dotIndex > 0) {
			int digitIndex = dotIndex + 1;
			int digit = buffer.charAt(digitIndex);
			// The first decimal digit drops by one, e.g. "12.34" gives "12.24"; a 0 borrows from
			// the integer part and drops the other decimals, so "12.05" gives "11.9".
			if (digit > '0') {
				digit--;
				buffer.setCharAt(digitIndex, (char) digit);
			} else {
				int intPart = Integer.parseInt(buffer.toString().substring(0, dotIndex)) - 1;
				buffer.delete(0, length);
				buffer.append(intPart);
				buffer.append('.');
				buffer.append('9');
			}
		} else {
			int newValue = Integer.parseInt(buffer.toString()) - stepValue;
			// The integer path floors at zero, e.g. "3" with step "5" gives "0".
			int result = newValue < 0 ? 0 : newValue;
			buffer.delete(0, length);
			buffer.append(result);
		}
		return buffer.toString();
	}

	/**
	 * 将字符串解析为数字后按最多指定位数的小数格式化，解析失败返回空串
	 * @param data
	 * @param digits
	 * @return
	 */
	public static String formatNumberString(String data, int digits) {
		// Same steps as formatNumber after parsing the text; null or non-numeric input lands in
		// the catch and gives "".
		String result = "";
		try {
			double value = Double.parseDouble(data);
			NumberFormat numberFormat = NumberFormat.getInstance();
			numberFormat.setGroupingUsed(false);
			result = numberFormat.format(value);
			int dotIndex = result.indexOf('.');
			if (dotIndex == -1) {
				digits = 0;
			} else {
				int decimalLength = result.substring(dotIndex + 1).length();
				if (digits > decimalLength) {
					digits = decimalLength;
				}
			}
			if (value - (int) value == 0) {
				return String.valueOf((int) value);
			}
			if (digits > 0) {
				String pattern = "#";
				for (int i = 0; i < digits; i++) {
					if (i == 0) {
						pattern = "#0.0";
					} else {
						pattern += "0";
					}
				}
				DecimalFormat decimalFormat = new DecimalFormat(pattern);
				decimalFormat.setGroupingUsed(false);
				return decimalFormat.format(value);
			}
		} catch (Exception e) {

		}
		return result;
	}

	public static double parseDoubleSafe(String input) {
		// Null or empty text reads as 0; other non-numeric text still throws
		// NumberFormatException.
		return TextUtils.isEmpty(input)?Double.parseDouble("0"):Double.parseDouble(input);
	}

	public static float parseFloatSafe(String input) {
		// Float version of parseDoubleSafe with the same empty-means-zero rule.
		return Float.parseFloat(TextUtils.isEmpty(input) ? "0" : input);
	}

	/**
	 * is hk market type
	 * @param typeId
	 * @return
	 */
	public static boolean isHkMarketType(short typeId) {
		// Codes 2002, 2003, 2004 and 2007; unlike isHkMarketCode, 2005 is not included.
		return typeId == 2002 || typeId == 2003 || typeId == 2004 || typeId == 2007;
	}

	/**
	 * 去掉小数部分末尾无用的零
	 * @param perc 输入字符串
	 * @return
	 */
	public static String trimTrailingZeros(String perc) {
		// Runs only when a dot appears after the first char, so whole numbers like "100" keep
		// their zeros.
		if (perc.indexOf(".") > 0) {
			//正则表达
			perc = perc.replaceAll("0+?$", "");
			perc = perc.replaceAll("[.]$", "");
		}
		return perc;
	}

	/**
	 * 判断输入数字的小数位数是否不超过三位
	 * @param change
	 * @return
	 */
	public static boolean hasAtMostThreeDecimals(String change) {
		// 10.128
		return !change.contains(".") || change.length() - 1 - change.indexOf(".") <= 3;
	}

	
	/**
	 * 取第一个]之后的部分中，跳过首字符到下一个]之前的内容；找不到时返回原字符串
	 * @param valName
	 * @return
	 */
	public static String extractBracketContent(String valName) {
		int len = valName.length();
		// Example "[a][bc]": the first ']' is at 2, the tail "[bc]" has its next ']' at 3, and its
		// first char is skipped, giving "bc"; without a second ']' the input comes back unchanged.
		int index = valName.indexOf("]");
		if (index != -1) {
			String val = valName.substring(index + 1, len);
			int index2 = val.indexOf("]");
			if (index2 != -1) {
				// ][
				val = val.substring(1, index2);
				valName = val;
			}
		}
		return valName;
	}

	
	/**
	 * 格式化输出月/日 ex.2014-06-30转06/30
	 * @param timeStr 原有时间格式 eg. 2014-06-30
	 * @return 格式化时间  MM/dd格式
	 */
	public static String formatMonthDay(String timeStr) {
		String newTime = "";
		try {
			// Fixed positions assume yyyy-MM-dd; shorter text throws inside the try and gives "".
			String temp = timeStr.substring(5, 7);
			String temp2 = timeStr.substring(8, 10);
			newTime = temp + "/" + temp2;
		} catch (Exception e) {

		}
		return newTime;
	}

	public static String convertGmtToLocal(String originTimeString) {
		SimpleDateFormat utcFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat cstFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Only the parser is pinned to GMT; the output formatter uses the device's default zone,
		// so the text is shifted to local time.
		utcFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date gpsUTCDate = new Date();
		try {
			gpsUTCDate = utcFormatter.parse(originTimeString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return cstFormatter.format(gpsUTCDate);
	}

	/**
	 * 提取出字符串包含的HH:mm时间
	 * @param timeStr 时间 ex.2014-06-30 18:48:37
	 * @return 18:48格式
	 */
	public static String extractHourMinute(String timeStr) {
		String newTime = "";
		try {
			// Chars 11..15 are the HH:mm of a yyyy-MM-dd HH:mm:ss string; shorter text gives "".
			String temp = timeStr.substring(11, 16);
			newTime = temp;
		} catch (Exception e) {

		}
		return newTime;
	}

	/** 
	  * 将日期格式化成yyyy-MM-dd
	  * @param dateStr yyyy-MM-dd HH:mm:ss格式的日期
	  * @return 
	  */
	public static String formatDate(String dateStr) {
		if (dateStr == null || dateStr.equals("")) {
			return "";
		}
		SimpleDateFormat orignaFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = new Date();
		try {
			// Input must carry the time part; a date-only string fails to parse and today's date
			// is returned instead.
			d = format.parse(dateStr);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return orignaFormat.format(d);
	}

	public static String getOrderStatusText(String orderStatus) {
		if (orderStatus == null || "".equals(orderStatus)) {
			return "";
		}
		// Codes not listed below give "".
		String orderStatusText = "";
		// 订单状态：0-未报、1-待报、2-已报、3-已报待撤、4-部成待撤、5-部撤、6-已撤、7-部成、8-已成、9-废单、A-待改、H-待审核、J-审核失败<br>
		if ("0".equals(orderStatus)) {
			orderStatusText = "未报";
		} else if ("1".equals(orderStatus)) {
			orderStatusText = "待报";
		} else if ("2".equals(orderStatus)) {
			orderStatusText = "已报";
		} else if ("3".equals(orderStatus)) {
			orderStatusText = "已报待撤";
		}else if ("4".equals(orderStatus)) {
			orderStatusText = "部成待撤";
		}else if ("5".equals(orderStatus)) {
			orderStatusText = "部撤";
		}else if ("6".equals(orderStatus)) {
			orderStatusText = "已撤";
		}else if ("7".equals(orderStatus)) {
			orderStatusText = "部成";
		}else if ("8".equals(orderStatus)) {
			orderStatusText = "已成";
		}else if ("9".equals(orderStatus)) {
			orderStatusText = "废单";
		}else if ("A".equals(orderStatus)) {
			orderStatusText = "待改";
		}else if ("H".equals(orderStatus)) {
			orderStatusText = "Wait for Review";
		}else if ("J".equals(orderStatus)) {
			orderStatusText = "Review Fail";
		}else if ("B".equals(orderStatus)) {
			orderStatusText = "Unregistered";
		}else if ("C".equals(orderStatus)) {
			orderStatusText = "Registering";
		}else if ("W".equals(orderStatus)) {
			orderStatusText = "Wait for Confirming";
		}else if ("F".equals(orderStatus)) {
			orderStatusText = "Reject";
		}else if ("E".equals(orderStatus)) {
			orderStatusText = "Partially Matched";
		}else if ("D".equals(orderStatus)) {
			orderStatusText = "Revoke Cancel";
		}else if ("G".equals(orderStatus)) {
			orderStatusText = "预埋单撤单";
		}else if ("X".equals(orderStatus)) {
			orderStatusText = "Pre Filled";
		}
		return orderStatusText;
	}

	private static String md5Signature(String normalLoginUsername) {
		// 加密过程
		String originSign = "(" + normalLoginUsername + "+" + "SALT" + "+"
				+ normalLoginUsername + ")";
	    MessageDigest md = null;
		try {
			// A missing MD5 provider ends the process.
			md = MessageDigest.getInstance("MD5");
		    md.reset();
		    md.update(originSign.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
	       AppLog.debugLog.logDebug("NoSuchAlgorithmException caught!");
	       System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] byteArray = md.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		// Each digest byte becomes two lowercase hex digits, zero-padded, and the whole string is
		// upper-cased: 32 chars in all.
		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1){
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			}else{
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		String password = md5StrBuff.toString().toUpperCase();
		return password;
	}
	/**
	 * construct login body with the md5 signature
	 * @param loginId
	 * @param password
	 * @return
	 */
	private static byte[] buildLoginBody(String loginId, String password) {
		// The JSON text is turned into UTF-8 bytes; a JSONException is logged and null is
		// returned.
		byte[] bodyBytes = null;
		JSONObject json = new JSONObject();
		try {
			json.put("imei", loginId);
			json.put("password", password);
			String str = json.toString();
			bodyBytes = AppUtils.getUtf8Bytes(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bodyBytes;
	}

	private static boolean containsNonZeroDigit(String buf) {
		boolean result = false;
		for (int i = 0; i < buf.length(); i++) {
			char c = buf.charAt(i);
			// Only '1'..'9' count, so "000" is false and "050" is true.
			if (c > '0' && c < '9' + 1) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 港股市场时根据会话标志判断，其它市场返回true
	 * @return
	 */
	public static boolean shouldCheckFlag(int exchangeCode) {
		boolean shouldCheck = true;
		// For the five HK codes the answer depends on AppConfig.userId: true unless it equals "0";
		// every other code gives true.
		if (exchangeCode == 2002
				|| exchangeCode == 2003
				|| exchangeCode == 2004
				|| exchangeCode == 2005
				|| exchangeCode == 2007) {
			return !"0".equals(com.elsalix.network.AppConfig.userId);
		}
		return shouldCheck;
	}

	public static boolean isSpecialExchange(final short exchangeCode) {
		// Matches the codes getMarketSuffix labels "US".
		return exchangeCode == 40000 || exchangeCode == -25536 || exchangeCode == 30000;
	}

	/**
	 * 同步设置中的开关到显示模式：开启为0，关闭为1
	 */
	public static void syncSettingMode() {
		// fantiEnabled true sets TextMetrics.sizeA to 0, false sets it to 1.
		com.lorsaren.bacai.TextMetrics.sizeA = AppConfig.getStorage().settingsState.fantiEnabled ? 0 : 1;
	}

	/**
	 * 判断设备Pad还是Phone：大屏且屏幕尺寸不小于6英寸
	 *
	 * @param context
	 * @return 平板返回 True,手机返回 False
	 */
	public static boolean isTablet(Context context) {
		// Both tests must hold: the configuration's size bucket must be LARGE or above, and the
		// physical diagonal at least 6 inches.
		boolean largeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getWidth();
		display.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Pixels divided by dpi give inches per side, e.g. 1200x1920 at 240 dpi is 5 by 8 inches,
		// a diagonal of about 9.4.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		// 屏幕尺寸
		double screenInches = Math.sqrt(x + y);

		return largeScreen && screenInches >= 6.0;
	}

}
