/*
 * Exercises PermissionAspect.cutPermission directly by building, by hand, the join point and the
 * closure that a woven call to openCamera would hand it. callWoven makes a static part describing
 * openCamera's execution, a join point whose one argument is the test activity, and an
 * OpenCameraClosure holding that activity and join point. It then passes the linked
 * ProceedingJoinPoint and openCamera's own NeedPermission annotation to the aspect. cameraOpened
 * is static because openCamera is static and runs from inside the closure, and setUp clears it so
 * a call in one test cannot show up in the next.
 */
package com.solrino.base.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.permission.annotation.NeedPermission;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The aspect runs a @NeedPermission method when its permission is granted, and not when refused. */
@RunWith(RobolectricTestRunner.class)
public class PermissionAspectTest {

    private static boolean cameraOpened;

    private FragmentActivity activity;

    /**
     * The aspect gets this exact annotation, read from this method by reflection in callWoven.
     */
    @NeedPermission(requestCode = 3)
    static void openCamera(Activity activity) {
        cameraOpened = true;
    }

    /** What the weaver makes: runs the method's body with the state it was handed. */
    static class OpenCameraClosure extends AroundClosure {
        OpenCameraClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            // state[0] is the activity that callWoven puts first in the array; the join point sits
            // at state[1].
            openCamera((Activity) state[0]);
            return null;
        }
    }

    @Before
    public void setUp() {
        cameraOpened = false;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void callWoven() throws NoSuchMethodException {
        Factory factory = new Factory("PermissionAspectTest.java", PermissionAspectTest.class);
        JoinPoint.StaticPart part = factory.makeSJP("method-execution", factory.makeMethodSig("8", "openCamera",
                "com.solrino.base.permission.PermissionAspectTest", "android.app.Activity", "activity", "", "void"), 36);
        // There is no this or target because openCamera is static; the only argument is the
        // activity.
        JoinPoint joinPoint = Factory.makeJP(part, null, null, activity);
        ProceedingJoinPoint pjp = new OpenCameraClosure(new Object[]{activity, joinPoint}).linkClosureAndJoinPoint(65536);
        // The annotation is read from the real method, so the aspect sees the same values a woven
        // call would give it.
        NeedPermission need = PermissionAspectTest.class.getDeclaredMethod("openCamera", Activity.class)
                .getAnnotation(NeedPermission.class);
        PermissionAspect.aspectOf().cutPermission(pjp, need);
    }

    @Test
    public void grantedPermissionRunsTheMethod() throws Exception {
        // The permission is granted on the application before the call, so the aspect finds it
        // already held.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        callWoven();

        assertTrue(cameraOpened);
    }

    @Test
    public void refusedPermissionLeavesTheMethodNotRun() throws Exception {
        // Nothing is granted here. The test expects the aspect to request CAMERA alone, even
        // though the annotation sets only requestCode.
        callWoven();

        assertFalse(cameraOpened);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Answering the recorded request with a denial replays the system's reply; the method must
        // still not run afterwards.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(cameraOpened);
    }
}
