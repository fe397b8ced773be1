/*
 * Holds the local path of one chosen image and the path of a smaller preview, and keeps the two
 * either both set or both empty. The setImageFile overloads store paths as given, and copy the
 * main path into the preview slot when no preview is supplied. setImageFileEx instead builds the
 * preview itself through createThumbnail, and clears everything if that fails. createThumbnail
 * decodes the source and picks a free timestamp-based name in a thumbnail folder on external
 * storage. It then shrinks the image to at most 50 pixels per side and writes it as PNG or JPEG.
 * getFileNameExt and createFtpFileName are standalone static helpers for extensions and upload
 * names.
 */
package com.melvotix.teacher.datadefines;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import telderex.datatypehelper.DataTypeHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class AddQaImageInfo
{
	private String imageLocalFileName = "";
	private String imageThumbnailLocalFileName = "";
	
	public AddQaImageInfo()
	{
		imageLocalFileName = "";
		imageThumbnailLocalFileName = "";
	}
	
	/**
	 * Null and blank inputs are trimmed to empty. An empty main path clears both fields even when
	 * a preview path is given, so a preview is never stored without a main image.
	 */
	public void setImageFile(String newLocalFileName, String newImageThumbnailLocalFileName)
	{		
		if(newLocalFileName == null)
		{
			newLocalFileName = "";
		}
			
		if(newImageThumbnailLocalFileName == null)
		{
			newImageThumbnailLocalFileName = "";
		}
		
		newLocalFileName = newLocalFileName.trim();
		newImageThumbnailLocalFileName = newImageThumbnailLocalFileName.trim();
		
		if(newLocalFileName.equals(""))
		{
			imageLocalFileName = "";
			imageThumbnailLocalFileName = "";
		}
		else
		{
			imageLocalFileName = newLocalFileName;
        	
        	// A blank preview path falls back to the main path, so the preview getter then yields
        	// the full-size file.
        	if(newImageThumbnailLocalFileName.equals(""))
        	{
        		imageThumbnailLocalFileName = imageLocalFileName;
        	}
        	else
        	{
        		imageThumbnailLocalFileName = newImageThumbnailLocalFileName;
        	}
		}
	}
	
	public void setImageFile(String newLocalFileName)
	{		
		if(newLocalFileName == null)
		{
			newLocalFileName = "";
		}
		
		newLocalFileName = newLocalFileName.trim();
		
		if(newLocalFileName.equals(""))
		{
			imageLocalFileName = "";
			imageThumbnailLocalFileName = "";
		}
		else
		{
			imageLocalFileName = newLocalFileName;
        	imageThumbnailLocalFileName = imageLocalFileName;
		}
	}
	
	public String getImageLocalFileName()
	{
		return imageLocalFileName;
	}
	
	/**
	 * When the preview slot is empty the main path is returned instead, and that is itself empty
	 * after reset.
	 */
	public String getImageThumbnailLocalFileName()
	{
		if(imageThumbnailLocalFileName.equals(""))
    	{
    		return imageLocalFileName;
    	}
    	
    	return imageThumbnailLocalFileName;
	}
	
	public void reset()
	{
		imageLocalFileName = "";
		imageThumbnailLocalFileName = "";
	}
	
	/**
	 * Unlike setImageFile, the preview is generated from the file on disk, so this call decodes
	 * and writes an image on the calling thread.
	 */
	public void setImageFileEx(String newLocalFileName)
	{		
		if(newLocalFileName == null)
		{
			newLocalFileName = "";
		}
			
		newLocalFileName = newLocalFileName.trim();
    	
		if(newLocalFileName.equals(""))
		{
			imageLocalFileName = "";
			imageThumbnailLocalFileName = "";
		}
		else
		{
			imageLocalFileName = newLocalFileName;
			imageThumbnailLocalFileName = createThumbnail(imageLocalFileName);
			if(imageThumbnailLocalFileName == null)
			{
				imageThumbnailLocalFileName = "";
			}
			imageThumbnailLocalFileName = imageThumbnailLocalFileName.trim();
			// If createThumbnail returned empty (missing file, undecodable image, a name whose
			// only dot is its first character, or a write failure), the main path is dropped too.
			// The object thus stays either fully set or fully empty.
			if(imageThumbnailLocalFileName.equals(""))
			{
				imageLocalFileName = "";
				imageThumbnailLocalFileName = "";
			}
		}
	}
	
	/**
	 * Takes the text after the last dot of the bare file name, dot included. For example,
	 * "dir/photo.JPG" gives ".JPG", "archive.tar.gz" gives ".gz" and "name." gives ".". Both
	 * "name" and ".hidden" give "", because a leading dot is not treated as an extension.
	 */
	public static String getFileNameExt(String fileName)
    {
    	String result = "";
    	
    	if(fileName == null)
    	{
    		fileName = "";
    	}
    	
    	fileName = fileName.trim();
    	
    	if(fileName.equals(""))
    	{
    		return result;
    	}

    	File file = new File(fileName);
    	
    	String onlyName = file.getName();
    	if(onlyName == null)
    	{
    		onlyName = "";
    	}
    	
    	if(onlyName.equals(""))
    	{
    		return result;
    	}
    	else
    	{
    		int iFind = onlyName.lastIndexOf(".");    		
    		if((iFind < 0) || (iFind >= onlyName.length()))
    		{
    			result = "";
    		}
    		else if(iFind == 0)
    		{
    			result = "";
    		}
    		else if(iFind == (onlyName.length() - 1))
    		{
    			result = ".";
    		}
    		else
    		{
    			result = onlyName.substring(iFind);
    		}    		
    	}
    	
    	return result;
    }
	
	/**
	 * Returns the full thumbnail path on success and "" on any failure; exceptions are caught and
	 * printed, never thrown to the caller.
	 */
	public static String createThumbnail(String fileName)
    {
    	String result = "";  
    	
    	if(fileName == null)
    	{
    		fileName = "";
    	}
    	
    	fileName = fileName.trim();
    	
    	if(fileName.equals(""))
    	{
    		return result;
    	}
		
	    File fileSrc = new File(fileName);    	
	    if(!fileSrc.exists())
	    {
	    	 return result;
	    }	    
	    
	    // Longest side allowed for the thumbnail, in pixels.
	    final int iThumbnailMaxLength = 50;   	
    	Bitmap tempBitmap = null;
    	FileOutputStream fileOS = null;
    	try
    	{
    		tempBitmap = BitmapFactory.decodeFile(fileName);
		    if(tempBitmap == null)
		    {
		    	return result;
		    }
		    
		    String onlyNameSrc = fileSrc.getName();		
			if(onlyNameSrc == null)
			{
				onlyNameSrc = "";
			}
			
			String onlyNameThumbnailExt = "";	            		
            if(onlyNameSrc.equals(""))
            {
            	return result;
            }
            else
            {
            	int iFind = onlyNameSrc.lastIndexOf(".");    		
        		if((iFind < 0) || (iFind >= onlyNameSrc.length()))
        		{
        			onlyNameThumbnailExt = "";
        		}
        		else if(iFind == 0)
        		{
        			// A name whose last dot is its first character, such as ".hidden", makes this
        			// method give up and return "", while getFileNameExt merely reports no
        			// extension for it.
        			return result;
        		}
        		else if(iFind == (onlyNameSrc.length() - 1))
        		{
        			onlyNameThumbnailExt = ".";
        		}
        		else
        		{
        			onlyNameThumbnailExt = onlyNameSrc.substring(iFind);
        		}
            }
            
          //生成文件名
            String onlyNameThumbnail = DataTypeHelper.datetimeToString(new Date(), "yyyyMMddHHmmssSSS");
    		// Suffix counter for name clashes. If "<stamp>.jpg" exists the loop tries
    		// "<stamp>_1.jpg", then "<stamp>_2.jpg", and so on until a free name is found.
    		int tempAppend = 0;
    		String tempAppendString = "";
    		String localThumbnailPath = Environment.getExternalStorageDirectory().toString() + File.separator + "superteacher" + File.separator + "thumbnail" + File.separator;    		
    		while(true)
    		{
    			if(tempAppend > 0)
    			{
    				tempAppendString = "_" + DataTypeHelper.intToString(tempAppend);
    			}
    			else
    			{
    				tempAppendString = "";
    			}
    			if(!(new File(localThumbnailPath + onlyNameThumbnail + tempAppendString + onlyNameThumbnailExt)).exists())
    			{
    				break;
    			}
    			tempAppend++;    			
    		}
    		onlyNameThumbnail = onlyNameThumbnail + tempAppendString + onlyNameThumbnailExt;
    		fileSrc = new File(localThumbnailPath + onlyNameThumbnail);
    		
    		// Creates at most two missing folder levels, the thumbnail folder and its parent;
    		// mkdir, unlike mkdirs, does not create deeper ancestors.
    		if(!fileSrc.getParentFile().exists())
	    	{
    			if(!fileSrc.getParentFile().getParentFile().exists())
    			{
    				fileSrc.getParentFile().getParentFile().mkdir();
    			}
	    		fileSrc.getParentFile().mkdir();   			
	    	}
    		
    		try
            {
                fileSrc.createNewFile();
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return result;
            }
        	
            fileOS = new FileOutputStream(fileSrc);
		    
		    //生成缩略图
            int widthOld = tempBitmap.getWidth();
            int heightOld = tempBitmap.getHeight();
            int widthNew = 0;
            int heightNew = 0;
            // Only images larger than 50 on some side are scaled: the longer side becomes 50 and
            // the other keeps the ratio, truncated. For example, 200x100 becomes 50x25 and 40x120
            // becomes 16x50. A 30x20 image is re-encoded at its own size.
            if((widthOld > iThumbnailMaxLength) || (heightOld > iThumbnailMaxLength))
            {
            	if(widthOld > heightOld)
            	{
            		widthNew = iThumbnailMaxLength;
            		heightNew = (int)((double)heightOld / widthOld * iThumbnailMaxLength);
            	}
            	else
            	{
            		heightNew = iThumbnailMaxLength;
            		widthNew = (int)((double)widthOld / heightOld * iThumbnailMaxLength);
            	}
            	
            	Bitmap pictureBitmap50 = Bitmap.createScaledBitmap(tempBitmap, widthNew, heightNew, true);
                if(pictureBitmap50 == null)
                {
                    // The bare Exception jumps to the outer catch, which closes the stream and
                    // returns "".
                    throw new Exception();
                }
                
                // PNG is written only for a ".png" extension in any letter case. Every other
                // extension, or none, is encoded as JPEG at quality 100, while the file keeps its
                // original extension.
                if(onlyNameThumbnailExt.equalsIgnoreCase(".png"))
				{
	            	pictureBitmap50.compress(Bitmap.CompressFormat.PNG, 100, fileOS);
	            }
	            else
	            {
	            	pictureBitmap50.compress(Bitmap.CompressFormat.JPEG, 100, fileOS);
	            }
                pictureBitmap50.recycle();
            }
            else
            {
            	if(onlyNameThumbnailExt.equalsIgnoreCase(".png"))
				{
	            	tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOS);
	            }
	            else
	            {
	            	tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOS);
	            }
            }
            
            fileOS.flush();
            fileOS.close();
		    
		    // The decoded source bitmap is recycled here only on the success path, after the
		    // stream is flushed and closed.
		    if(tempBitmap != null)
			{
				try
				{
					tempBitmap.recycle();
				}
				catch(Exception e)
				{
					
				}
			}
		    
		    result = localThumbnailPath + onlyNameThumbnail;
			return result;
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    		if(fileOS != null)
    		{
    			try
    			{
    				fileOS.close();
    			}
    			catch (Exception e1)
    			{
    				e1.printStackTrace();
    			}
    		}
    		return result;
    	}
    }
	
	/**
	 * Builds an upload name from "mi_", the user id, "_" and the current time in yyyyMMddHHmmssSSS
	 * form, so user 42 gives "mi_42_" followed by the timestamp. Two calls for one user within the
	 * same millisecond give the same name.
	 */
	public static String createFtpFileName(long userId)
	{		
		final String fileIdPre = "mi_";
		
		String fileIdUserId = DataTypeHelper.longToString(userId);
		String fileIdDate = DataTypeHelper.datetimeToString(new Date(), "yyyyMMddHHmmssSSS");
		
		String result = "";
		result = fileIdPre + fileIdUserId + "_" + fileIdDate;
		
		return result;
	}
}
