/*
 * Handles the reply to RsaKeyManager.fetchPublicKey. On result code 200 with a JSON code of 0, it
 * stores the exponent and modulus on the owning manager and reports 0 to the callback. A nonzero
 * JSON code or a parse failure reports -1, and a non-200 result reports -2. The callback may be
 * null.
 */
package com.renvivex.manage.format;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.bean.RsaKey;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.httpcallback.ErrorCallback;
import com.renvivex.manage.net.BackData;
import com.renvivex.manage.net.NetLoadListener;

/**
 * 
 * <pre>
 * 类说明:rsa key listener
 * </pre>
 */
class RsaKeyFetchListener implements NetLoadListener {

	final RsaKeyManager owner;
	private final ErrorCallback callback;

	RsaKeyFetchListener(RsaKeyManager km, ErrorCallback callback) {
		this.owner = km;
		this.callback = callback;
	}

	@Override
	public void onloaderListener(BackData backData) {
		if (backData.getNetResultCode() == 200) {
			Gson gson = new GsonBuilder().disableHtmlEscaping().create();
			try {
				ServiceData serviceData = gson
						.fromJson(backData.getObject().toString(),
								ServiceData.class);
				// The body is parsed twice, first as ServiceData to read the code and then as
				// RsaKey for the key data.
				if (serviceData.getCode() == 0) {
					// A failure while reading or storing the key is only logged, and the callback
					// is not called.
					try {
						RsaKey rsa = gson.fromJson(
								backData.getObject().toString(),
								RsaKey.class);
						// The exponent is set before the modulus, so a failure between the two
						// leaves the manager with a mixed key.
						owner.setExponent(rsa.getData().getExponent());
						owner.setModulus(rsa.getData().getModulus());
						if (callback != null) {
							callback.onError(0, "");
						}
					} catch (Exception e) {

						Log.e(getClass().getName(), e.getMessage().toString());
					}
				} else {

					if (callback != null) {
						callback.onError(-1, "");
					}
				}
			} catch (Exception e) {

				if (callback != null) {
					String message = e.getMessage();
					callback.onError(-1, message);
				}

			}

		} else {

			if (callback != null) {
				callback.onError(-2, "");
			}
		}

	}

}
