// Library code that the shrinker inlined into the app: Play Billing's BillingClient.isFeatureSupported
// (in BillingManager.isSubscriptionSupported) and BillingClient.acknowledgePurchase (in PayloadTask case 9). The
// app calls the public API instead. Moved here unchanged and left out of the build (DESIGN.md "Library copies").
package billing;

import android.text.TextUtils;

import billingapi.AcknowledgeParams;
import billingapi.BillingCall;
import billingapi.BillingClientCore;
import billingapi.BillingLogEvents;
import billingapi.BillingOutcome;
import billingapi.BillingOutcomes;
import callbacks.ResponseListener;
import tasks.PairTask;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.d3_2;
import com.google.android.gms.internal.play_billing.m0_2;
import com.google.android.gms.internal.play_billing.m2_2;
import com.google.android.gms.internal.play_billing.p2_2;
import com.google.android.gms.internal.play_billing.s2_2;
import com.google.android.gms.internal.play_billing.s_2;

import j2.b0_2;
import j2.d0_2;
import j2.d_2;
import j2.j_2;

import org.json.JSONObject;

/**
 * Holds two standalone routines: a feature check that returns true when the chosen result code is
 * zero and passes a payload to the client, and a purchase acknowledgement driven by the objects in
 * b and c.
 */
final class BillingManagerLibraryCopies {
    d_2 billingClient;
    Object b;
    Object c;

    boolean isFeatureSupported(d_2 client) {
        j_2 result;
        // When client.b() is false, the result is d0_2.j, and the client gets b0_2.a(2, 5, result)
        // through m when its code is nonzero, or b0_2.b(5) through n when it is zero.
        if (!client.b()) {
            result = d0_2.j;
            if (result.a != 0) {
                client.m(b0_2.a(2, 5, result));
            } else {
                client.n(b0_2.b(5));
            }
        } else {
            j_2 okResult = d0_2.a;
            // When client.b() is true, the result is d0_2.i if client.i is set and d0_2.l
            // otherwise.
            if (client.i) {
                result = d0_2.i;
            } else {
                result = d0_2.l;
            }
            int code = result.a;
            m2_2 failureLog = null;
            p2_2 successLog = null;
            // A nonzero code builds an m2_2 payload carrying the code, the message and the values
            // 9, 5 and 2, and hands it to client.m. A zero code builds a p2_2 payload with 5 and 2
            // for client.n.
            if (code != 0) {
                int loggerState = b0_2.a;
                try {
                    m0_2 logBuilder = m2_2.s();
                    m0_2 resultBuilder = s2_2.s();
                    int resultCode = result.a;
                    // Every write through resultBuilder.b, logBuilder.b or detailsBuilder.b is
                    // preceded by c() on that builder, and a() is called only after its writes.
                    resultBuilder.c();
                    s2_2.o((s2_2) resultBuilder.b, resultCode);
                    String message = result.b;
                    resultBuilder.c();
                    s2_2.p((s2_2) resultBuilder.b, message);
                    resultBuilder.c();
                    s2_2.r((s2_2) resultBuilder.b, 9);
                    logBuilder.c();
                    m2_2.p((m2_2) logBuilder.b, (s2_2) resultBuilder.a());
                    logBuilder.c();
                    m2_2.r((m2_2) logBuilder.b, 5);
                    m0_2 detailsBuilder = d3_2.p();
                    detailsBuilder.c();
                    d3_2.o((d3_2) detailsBuilder.b, 2);
                    d3_2 details = (d3_2) detailsBuilder.a();
                    logBuilder.c();
                    m2_2.q((m2_2) logBuilder.b, details);
                    failureLog = (m2_2) logBuilder.a();
                } catch (Exception e) {
                    s_2.g("BillingLogger", "Unable to create logging payload", e);
                }
                client.m(failureLog);
            } else {
                int loggerState = b0_2.a;
                try {
                    m0_2 logBuilder = p2_2.q();
                    logBuilder.c();
                    p2_2.p((p2_2) logBuilder.b, 5);
                    m0_2 detailsBuilder = d3_2.p();
                    detailsBuilder.c();
                    d3_2.o((d3_2) detailsBuilder.b, 2);
                    d3_2 details = (d3_2) detailsBuilder.a();
                    logBuilder.c();
                    p2_2.o((p2_2) logBuilder.b, details);
                    successLog = (p2_2) logBuilder.a();
                } catch (Exception e) {
                    s_2.g("BillingLogger", "Unable to create logging payload", e);
                }
                client.n(successLog);
            }
        }
        // Only the code of the chosen result decides the return value; the logging outcome does
        // not.
        return result.a == 0;
    }

    void acknowledgePurchase(int kind) {
        // Only kind 9 does anything; any other value leaves the switch and returns with no effect.
        switch (kind) {
            case 9: {
                // b must hold a BillingManager and c a Purchase, or the casts throw
                // ClassCastException; getClass() on billingManager throws NullPointerException
                // when b is null.
                BillingManager billingManager = (BillingManager) this.b;
                Purchase acknowledgedPurchase = (Purchase) this.c;
                billingManager.getClass();

                AcknowledgeParams params2 = new AcknowledgeParams(0);
                JSONObject json = acknowledgedPurchase.c;
                // The "token" key is read first, with "purchaseToken" as the fallback. A token
                // missing under both keys comes back empty, and the isEmpty branch below rejects
                // it.
                String token = json.optString("token", json.optString("purchaseToken"));
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }

                params2.purchaseToken = token;

                // The same ackListener goes into both the BillingCall and the PairTask passed to
                // executeAsync.
                ResponseListener ackListener = new ResponseListener(19);
                // The client is read from the manager, not from this class's own billingClient
                // field.
                BillingClientCore client = billingManager.billingClient;
                // The checks run in a fixed order: not ready, then empty token, then acknowledge
                // not supported, then a failed async start. Each failure only logs its event code
                // (2, 26, 27 or 25), and this code never invokes ackListener on those paths.
                if (!client.isReady()) {
                    BillingOutcome result = BillingOutcomes.serviceDisconnected;
                    client.log(BillingLogEvents.create(2, 3, result));
                    result.getClass();
                } else if (TextUtils.isEmpty(params2.purchaseToken)) {
                    com.google.android.gms.internal.play_billing.s_2.f("BillingClient",
                            "Please provide a valid purchase token.");
                    BillingOutcome result2 = BillingOutcomes.missingPurchaseToken;
                    client.log(BillingLogEvents.create(26, 3, result2));
                    result2.getClass();
                } else if (!client.acknowledgeSupported) {
                    BillingOutcome result3 = BillingOutcomes.featureNotSupported;
                    client.log(BillingLogEvents.create(27, 3, result3));
                    result3.getClass();
                } else if (client.executeAsync(new BillingCall(client, params2, ackListener, 4), 30000L, new PairTask(client, ackListener, 15), client.getHandler()) == null) {
                    BillingOutcome result4 = client.getServiceErrorResult();
                    client.log(BillingLogEvents.create(25, 3, result4));
                    result4.getClass();
                }
                return;
            }
        }
    }
}
