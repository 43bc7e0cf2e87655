package dyy.volley.network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import dyy.volley.form.FormImage;

/**
 * POSTs multipart/form-data: the text fields first, then each FormImage as a file part.
 * Delivers the reply body as a String.
 */
public class PostUploadRequest extends PostListRequest {

	private static final String BOUNDARY = "----lifehalfhour-upload-boundary";

	private final List<FormImage> mImages;

	public PostUploadRequest(Context context, String url, List<FormImage> images, ResponseListener listener) {
		super(url, listener);
		mImages = images;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			for (String[] field : mFields) {
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field[0]
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + field[1] + "\r\n")
						.getBytes("UTF-8"));
			}
			for (FormImage image : mImages) {
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + image.getName()
						+ "\"; filename=\"" + image.getFileName() + "\"\r\nContent-Type: " + image.getMime()
						+ "\r\n\r\n").getBytes("UTF-8"));
				body.write(image.getValue());
				body.write("\r\n".getBytes("UTF-8"));
			}
			body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return body.toByteArray();
	}
}
