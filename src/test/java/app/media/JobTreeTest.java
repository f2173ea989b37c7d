package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.CancellationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A job's parent/child rules (TaskChain's scope job rests on them) and concat's order (the permission request's). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JobTreeTest {

    @Test
    public void parentFailureCancelsChildWithItsCause() {
        Job parent = new Job(true);
        Job child = new Job(true);
        child.attachTo(parent);
        IllegalStateException failure = new IllegalStateException("boom");
        parent.cancelWithException(failure);
        assertFalse(child.isActive());
        assertSame(failure, child.getCancellationException().getCause());
    }

    @Test
    public void childFailureCancelsParentButChildCancellationDoesNot() {
        Job parent = new Job(true);
        Job cancelled = new Job(true);
        cancelled.attachTo(parent);
        cancelled.cancel(null);
        assertTrue(parent.isActive());
        Job failing = new Job(true);
        failing.attachTo(parent);
        failing.cancelWithException(new IllegalStateException("boom"));
        assertFalse(parent.isActive());
    }

    @Test
    public void concatEmitsEachSourceInTurn() {
        Object result = Observable.concat(Observable.fromIterable(Arrays.asList(
                Observable.just(1), Observable.fromIterable(Arrays.asList(2, 3))))).toList().blockingGet();
        assertEquals(Arrays.asList(1, 2, 3), result);
    }
}
