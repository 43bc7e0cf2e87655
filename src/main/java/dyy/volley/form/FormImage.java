/*
 * Wraps a Bitmap as one multipart image part with a constant part name, a JPEG MIME type, a
 * ".JPEG" file name and JPEG-encoded bytes.
 */
package dyy.volley.form;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class FormImage {

	private Bitmap mBitmap;
	private String mName;
	private String mMime;
	private String mFileName;
	private String mValue;

	/**
	 * This constructor leaves mFileName null, so getFileName returns null for such parts.
	 */
	public FormImage(Bitmap bitmap) {
		this.mBitmap = bitmap;
	}
	public FormImage(Bitmap bitmap,String filename) {
		this.mBitmap = bitmap;
		setFileName(filename);
	}

	/**
	 * Every part uses the same field name whatever the bitmap or file name.
	 */
	public String getName() {
		return "uploadimg";
	}

	private  void setFileName(String filename){
		this.mFileName=filename+".JPEG";
	}

	public String getFileName() {
		return mFileName;
	}

	/**
	 * Encodes the bitmap again on each call at full quality into a new array; mBitmap must be
	 * non-null.
	 */
	public byte[] getValue() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	public String getMime() {
		return "image/" + "JPEG" ;
	}
}
