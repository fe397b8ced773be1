/*
 * Static checks that a string is an eleven-digit mobile number with an allowed two-digit prefix.
 */
package telderex.regular;

/**
 * 手机号正则
 * 
 *
 */
public class PhoneRegular {

	private PhoneRegular()
	{
		
	}
	

	    static public boolean validateMobilePhone(String phone) {

	    	
	    	boolean result=false;
	    	
	        if(phone!=null && phone.length()==11&& isNum(phone))
	        {
	        	// Only the first two digits are compared, so "14" followed by any nine digits
	        	// passes while a leading "17" fails.
	        	String sub=phone.substring(0, 2);
	        	if(sub!=null&&(sub.equals("13")||sub.equals("14")||sub.equals("15")||sub.equals("18")))
	        	{
	        		result=true;
	        	}
	        	
	        }
	        
	        return result;
	        
	    }
	    
	    static public boolean isNum(String val)
	    {
	    	return (val!=null&&!val.equals("")&&val.matches("^[0-9]*$")); 
	    }
	
}
