/*
 * Sends a sign-in request through the connected client's service, passing itself wrapped in a
 * SignInResultCallback for the reply.
 */
package unnamed;

import android.os.RemoteException;

public final class SignInCallbackTask extends StatusPendingResult {
	public SignInCallbackTask(SignInApi tpSel, com.google.android.gms.common.api.c googleApiClient) {
		super(googleApiClient);
	}

	@Override
	public final void execute(com.google.android.gms.common.api.Api.AnyClient client) throws RemoteException {
		((SignInService) ((SignInClientImpl) client).getService()).sendRequest(new SignInResultCallback(this));
	}
}
