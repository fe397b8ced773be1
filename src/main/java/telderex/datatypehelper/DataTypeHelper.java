package telderex.datatypehelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers that convert between primitives, dates, coordinate strings and text; parse
 * failures fall back to 0 or null instead of throwing.
 */
public class DataTypeHelper {
	// convert int to String
	/**
	 * convert the int value to fit String value<br>
	 * @param intValue the int value needed to convert
	 * @return the fit string
	 */
	public static String intToString(int intValue)
    {
		return String.format("%d", intValue);
    }
	/**
	 * convert the int value to fit String value<br>
	 * @param intValue the int value needed to convert
	 * @param format can use the String.format formatString,if this value is null,then use the String.format("%d",intValue)
	 * @return the fit string
	 */
    public static String intToString(int intValue,String format)
    {
    	String gsValue = null;
    	// A null format falls back to plain "%d"; a format not matching an int throws from
    	// String.format.
    	if (format == null)
    		gsValue = String.format("%d",intValue);
    	else
    		gsValue = String.format(format, intValue);
    	return gsValue;
    }
    /**
     * convert the String value to the int value
     * @param stringValue the String value needed to convert
     * @return If the String can't be convert to int,then the value will be 0,otherwise will be the proper value 
     */
	public static int stringToInt(String stringValue) {
		int intValue = 0;
		if (stringValue != null) {
			String gsStringValue = stringValue.trim();
			// After trimming, an all-blank input returns 0 without attempting a parse.
			if (!gsStringValue.equals("")) {
				try {
					// Out-of-range input such as "3000000000" also throws NumberFormatException,
					// so it yields 0 like text does.
					intValue = Integer.parseInt(gsStringValue);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					intValue = 0;
				}
			}
		}
		return intValue;
	}
	// convert long type to String
	public static String longToString(long longValue) {
		return String.format("%d", longValue);
	}
	/**
	 * convert the long value to fit String value<br>
	 * @param longValue the long value needed to convert
	 * @param format can use the String.format formatString,if this value is null,then use the String.format("%d",longValue)
	 * @return the fit string
	 */
    public static String longToString(long longValue,String format)
    {
    	String retValue = null;
    	// A null format falls back to plain "%d" for the long value.
    	if (format == null)
    		retValue = String.format("%d",longValue);
    	else
    		retValue = String.format(format, longValue);
    	return retValue;
    }
	// convert String to long type
	/**
	 * convert the String value to the long value
	 * @param stringValue the String value needed to convert
	 * @return If the String can't be convert to long,then the value will be 0,otherwise will be the proper value 
	 */
	public static long stringToLong(String stringValue) {
		long longValue = 0;
		if (stringValue != null) {
			String gsStringValue = stringValue.trim();
			if (!gsStringValue.equals("")) {
				try {
					longValue = Long.parseLong(gsStringValue);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					longValue = 0;
				}
			}
		}
		return longValue;
	}
    // convert float to String for price
    public static String floatPriceToString(float value )
    {
    	// Rounds to two decimals using the default locale, so the separator may be a comma.
    	return String.format("%1$.2f", value);
    }
    // convert float to String
    public static String floatToString2(float value)
    {
    	return String.format("%.2f",value); 
    }
    public static String floatToString(float value)
    {
    	// Gives the shortest float representation, e.g. 1.5f becomes "1.5" and 1e10f becomes
    	// "1.0E10".
    	return Float.toString(value);
    }
	// convert String to float
	public static float stringToFloat(String stringValue) {
		float floatValue = 0f;
		if (stringValue != null) {
			String gsStringValue = stringValue.trim();
			if (!gsStringValue.equals("")) {
				try {
					// Accepts forms such as "1e3", "NaN" and a trailing "f"; anything else returns
					// 0.
					floatValue = Float.parseFloat(gsStringValue);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					floatValue = 0;
				}
			}
		}
		return floatValue;
	}
    // convert double to String type
	public static String doubleToString(double value) {
		return Double.toString(value);
	}
	public static String doubleToString2(double value) {
		// Uses the default locale, so 3.14159 may print as "3.14" or "3,14".
		return String.format("%.2f", value);
	}
    // convert String to double type
	public static double stringToDouble(String stringValue){
		double doubleValue = 0;
		if (stringValue != null){
			String gsStringValue = stringValue.trim();
			if (!gsStringValue.equals("")){
				try {
					doubleValue = Double.parseDouble(gsStringValue);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					doubleValue = 0;
				}
			}
		}
		return doubleValue;
	}
    /**
     * Convert date to format string
     * @param datetimeValue the date to convert, an empty string is returned if null
     * @param stringFormat will be "yyyy-MM-dd HH:mm:ss" if the value is null,
     * see another reference for java.text.SimpleDateFormat
     * @return the formatted string
     */
    public static String datetimeToString(Date datetimeValue, String stringFormat)
    {
    	String stringValue = "";
    	if (datetimeValue == null){
    		stringValue = "";
    	} else
    	{
    		DateFormat df = null;
    		
    		// A new SimpleDateFormat is created on each call because instances are not
    		// thread-safe.
    		if (stringFormat == null)
    			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		else
    			df = new SimpleDateFormat(stringFormat);
    		
    		stringValue = df.format(datetimeValue);
    	}
    	return stringValue;
    }
    /**
     * Convert date to string value,use default format:"yyyy-MM-dd HH:mm:ss"
     * @param datetimeValue the date to convert
     * @return the formatted string
     */
    public static String datetimeToString(Date datetimeValue)
    {
    	return datetimeToString(datetimeValue,null);
    }
    /**
     * Convert string to date
     * @param stringValue the string in "yyyy-MM-dd HH:mm:ss" format
     * @return if the string format can auto parse,then return the datetime,other case will return null;
     */
    public static Date stringToDatetime(String stringValue)
    {
    	Date value = null;
    	if (stringValue == null){
    		value = null;
    	} else {
    		stringValue = stringValue.trim();
    		if (stringValue.equals("")){
    			value = null;
    		} else {
    			// This Date is always replaced, either by the parse result or by null.
    			value = new Date();
    			
        		try {
        		    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        			// Parsing is lenient by default, so "2020-13-01 00:00:00" rolls over into the
        			// next year instead of failing; trailing text after a match is ignored.
        			value = df.parse(stringValue);
        		} catch (ParseException e) {
        			value = null;
        		}
    		}
    	}
    	return value;
    }
    public static String longitudeE6LatitudeE6ToString(int longitudeE6,int latitudeE6)
    {
    	// E6 integers hold degrees times one million, e.g. 116397000 becomes 116.397.
    	double longitude = longitudeE6 / 1E6;
    	double latitude = latitudeE6 / 1E6;
    	String gsString = "";
    	// Produces "longitude,latitude" using Double's toString, so very small values may appear
    	// as "1.0E-4".
    	gsString = gsString + longitude;
    	gsString = gsString + ",";
    	gsString = gsString + latitude;
    	return gsString;
    }
    public static int longitudeE6FromString(String gsString)
    {
    	int longitudeE6 = 0;
    	if (gsString == null)
    		return 0;
    	
    	if (gsString.trim().equals(""))
    		return 0;
    	
    	String gsLongitudeE6Value = "";
    	
    	// Exactly one comma is required; any other shape returns 0, as does 0 for a real zero
    	// coordinate.
    	String[] gsValueArrayString = gsString.trim().split(",");
    	
    	if (gsValueArrayString != null && gsValueArrayString.length == 2)
    		gsLongitudeE6Value = gsValueArrayString[0];
    	else 
    		return 0;

    	if (gsLongitudeE6Value == null)
    		return 0;
    	gsLongitudeE6Value = gsLongitudeE6Value.trim();
    	if (gsLongitudeE6Value.equals(""))
    		return 0;
    	
    	double gsValue = 0;
    	try {
    		gsValue = Double.valueOf(gsLongitudeE6Value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            gsValue = 0;
        }
    	
    	// The cast truncates toward zero, so a value like 0.0000005 that does not land exactly on
    	// a whole number of millionths loses its fraction.
    	longitudeE6 = (int)(gsValue * 1E6);
    	
    	return longitudeE6;
    }
    public static int latitudeE6FromString(String gsString)
    {
    	int latitudeE6 = 0;
    	if (gsString == null)
    		return 0;
    	
    	if (gsString.trim().equals(""))
    		return 0;
    	
    	String gsLatitudeE6Value = "";
    	
    	String[] gsValueArrayString = gsString.trim().split(",");
    	
    	// The latitude is the second field of "longitude,latitude".
    	if (gsValueArrayString != null && gsValueArrayString.length == 2)
    		gsLatitudeE6Value = gsValueArrayString[1];
    	else 
    		return 0;

    	if (gsLatitudeE6Value == null)
    		return 0;
    	gsLatitudeE6Value = gsLatitudeE6Value.trim();
    	if (gsLatitudeE6Value.equals(""))
    		return 0;
    	
    	double gsValue = 0;
    	try {
    		gsValue = Double.valueOf(gsLatitudeE6Value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            gsValue = 0;
        }
    	
    	// Truncates toward zero like the longitude conversion.
    	latitudeE6 = (int)(gsValue * 1E6);
    	
    	return latitudeE6;
    }
}
