// Stand-in for the Qiniu SDK's UploadManager: Qiniu's cloud can't be reached here.
// It stores the file's bytes under the key in a local folder, named by the system property
// "qiniu.folder" (default: <java.io.tmpdir>/qiniu), and calls the handler on the main thread
// with a reply holding the key and the SHA-1 of the bytes.
package com.qiniu.android.storage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;

import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

public class UploadManager {
	/**
	 * Unlike the Qiniu SDK, which reads options for progress and cancellation callbacks, this stub
	 * ignores options.
	 */
	public void put(final String filePath, final String key, final String token, final UpCompletionHandler handler, Object options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseInfo info;
				JSONObject response = null;
				try {
					if (token == null || token.length() == 0) throw new IllegalArgumentException("no token");
					if (key == null || key.length() == 0) throw new IllegalArgumentException("no key");
					File folder = new File(System.getProperty("qiniu.folder", System.getProperty("java.io.tmpdir") + File.separator + "qiniu"));
					folder.mkdirs();
					byte[] bytes = Files.readAllBytes(new File(filePath).toPath());
					Files.copy(new File(filePath).toPath(), new File(folder, key).toPath(), StandardCopyOption.REPLACE_EXISTING);
					StringBuilder hash = new StringBuilder();
					for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) hash.append(String.format("%02x", b));
					response = new JSONObject();
					response.put("key", key);
					response.put("hash", hash.toString());
					info = new ResponseInfo(200, null);
				} catch (Exception e) {
					info = new ResponseInfo(-1, e.toString());
				}
				final ResponseInfo finalInfo = info;
				final JSONObject finalResponse = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						handler.complete(finalInfo.isOK() ? key : null, finalInfo, finalResponse);
					}
				});
			}
		}).start();
	}
}
