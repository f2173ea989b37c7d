/*
 * Runs one of several small actions chosen by the type code given at construction, with target
 * cast to the class that action needs; a mismatched target throws ClassCastException. Codes 0 to 4
 * read a camera exposure range, run post-draw tasks on a GlRenderThread, load a texture, flush
 * identifier counters to a content provider, and focus an EditText with the soft keyboard. Any
 * other code releases a soft-referenced callback and may quit a looper.
 */
package app.media;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.util.Range;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.ref.SoftReference;
import java.util.Objects;

public final class DispatchRunnable3 implements Runnable {

    /**
     * Selects the branch in run; every value outside 0 to 4 takes the default branch, so target
     * must be a SoftHandler then.
     */
    public final int type;
    public final Object target;

    public DispatchRunnable3(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void run() {
         switch (this.type) {
            case 0:
                CameraControls controller = (CameraControls) this.target;
                Range<Long> temp = controller.activityRef.get().getExposureTimeRange();
                temp.getLower();
                temp.getUpper();
                return;
            case 1:
                ((GlRenderThread) this.target).runPostDrawTasks();
                return;
            case 2:
                MultiTextureFilter filter = (MultiTextureFilter) this.target;
                // Index 2 of extraTextures holds a drawable resource id; the decoded bitmap is
                // handed to GlUtils2.loadTexture and the result is stored in texture4.
                filter.texture4 = GlUtils2.loadTexture(BitmapFactory.decodeResource(filter.context.getResources(), ((Integer) filter.extraTextures.get(2)).intValue()), -1, true);
                return;
            case 3:
                IdentifierHelper identifierHelper = (IdentifierHelper) this.target;

                // The twelve static counters are summed so nothing is written when all of them are
                // zero.
                if ((IdentifierHelper.zeroNonNullCount + IdentifierHelper.zeroNullCount + IdentifierHelper.eightNonNullCount + IdentifierHelper.eightNullCount + IdentifierHelper.oneNonNullCount + IdentifierHelper.oneNullCount + IdentifierHelper.nineNonNullCount + IdentifierHelper.nineNullCount + IdentifierHelper.twoNonNullCount + IdentifierHelper.twoNullCount + IdentifierHelper.tenNonNullCount + IdentifierHelper.tenNullCount) > 0) {
                    ContentValues[] contentValues = new ContentValues[1];
                    ContentValues contentValue = new ContentValues();
                    contentValues[0] = contentValue;
                    // Each of the three keys gets four counters combined through formatKey: the
                    // zero and eight group, then one and nine, then two and ten.
                    contentValue.put("oaid", IdentifierHelper.formatKey(identifierHelper, IdentifierHelper.zeroNonNullCount, IdentifierHelper.zeroNullCount, IdentifierHelper.eightNonNullCount, IdentifierHelper.eightNullCount));
                    contentValue.put("vaid", IdentifierHelper.formatKey(identifierHelper, IdentifierHelper.oneNonNullCount, IdentifierHelper.oneNullCount, IdentifierHelper.nineNonNullCount, IdentifierHelper.nineNullCount));
                    contentValue.put("aaid", IdentifierHelper.formatKey(identifierHelper, IdentifierHelper.twoNonNullCount, IdentifierHelper.twoNullCount, IdentifierHelper.tenNonNullCount, IdentifierHelper.tenNullCount));
                    IdProviderQuery idProviderClient = IdentifierHelper.sqlHelper;
                    Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo");
                    if (uri != null) {
                        try {
                            // Insert failures are swallowed, and the counters are reset below
                            // either way, so the counts from a failed insert are lost.
                            idProviderClient.context.getContentResolver().bulkInsert(uri, contentValues);
                        } catch (Exception e) {
                        }
                    }
                    IdentifierHelper.twoNonNullCount = 0;
                    IdentifierHelper.twoNullCount = 0;
                    IdentifierHelper.oneNonNullCount = 0;
                    IdentifierHelper.oneNullCount = 0;
                    IdentifierHelper.zeroNonNullCount = 0;
                    IdentifierHelper.zeroNullCount = 0;
                    IdentifierHelper.tenNonNullCount = 0;
                    IdentifierHelper.tenNullCount = 0;
                    IdentifierHelper.nineNonNullCount = 0;
                    IdentifierHelper.nineNullCount = 0;
                    IdentifierHelper.eightNonNullCount = 0;
                    IdentifierHelper.eightNullCount = 0;
                }
                return;
            case 4:
                EditText captchaInput = (EditText) this.target;
                captchaInput.requestFocus();
                // Places the cursor after the existing text before forcing the soft keyboard open.
                captchaInput.setSelection(captchaInput.getText().toString().length());
                ((InputMethodManager) captchaInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(captchaInput, InputMethodManager.SHOW_FORCED);
                return;
            default:
                SoftHandler enhancedLifecycleDispatcher = (SoftHandler) this.target;
                // The callback is held softly and may already be collected, so onTarget fires
                // only while it is still reachable.
                SoftReference<MessageCallback> reference = enhancedLifecycleDispatcher.target;
                if (reference != null) {
                    MessageCallback lifecycleCallback = reference.get();
                    Objects.toString(lifecycleCallback);
                    if (lifecycleCallback != null) {
                        lifecycleCallback.onTarget(enhancedLifecycleDispatcher);
                    }
                    // The reference is cleared and dropped so onTarget can fire only once; a
                    // later run goes straight to the looper check.
                    enhancedLifecycleDispatcher.target.clear();
                    enhancedLifecycleDispatcher.target = null;
                }
                // Only a looper other than the main one is quit, since quitting the main looper
                // throws IllegalStateException.
                if (Looper.getMainLooper() == enhancedLifecycleDispatcher.getLooper()) {
                    return;
                }
                enhancedLifecycleDispatcher.getLooper().quit();
                return;
        }
    }
}
