/*
 * Around-advice for methods annotated NeedPermission: the annotation's requestCode maps to
 * permissions, the context is found from the target object or the arguments, and the method
 * proceeds at once if nothing is needed or all is held. Otherwise the request goes through
 * ActivityPermissionHelper, and the method proceeds from its granted callback, possibly later.
 */
package com.solrino.base.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.solrino.base.permission.annotation.NeedPermission;

import org.aspectj.lang.ProceedingJoinPoint;

import java.lang.ref.SoftReference;

/**
 * The aspect around methods marked {@link NeedPermission}: the woven code hands it the join
 * point, and it runs the method once the permissions of the request code are granted, asking the
 * user for them first when needed. A refused request leaves the method not run.
 */
public class PermissionAspect {

    private static final PermissionAspect INSTANCE = new PermissionAspect();

    /**
     * The single instance the woven code reaches through aspectOf, as for a singleton AspectJ
     * aspect; hasAspect is then always true.
     */
    public static PermissionAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    /**
     * The permissions a request code stands for: 1 storage, 2 the microphone, 3 the camera,
     * 4 camera and microphone, 6 reading SMS, 7 the phone state.
     */
    public static String[] permissionsFor(int requestCode) {
        switch (requestCode) {
            case 1:
                return ActivityPermissionHelper.STORAGE;
            case 2:
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case 3:
                return new String[]{Manifest.permission.CAMERA};
            case 4:
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            case 6:
                return new String[]{Manifest.permission.READ_SMS};
            case 7:
                return new String[]{Manifest.permission.READ_PHONE_STATE};
            // Code 5 and any unlisted value map to no permissions, so the method runs without
            // asking.
            default:
                return new String[0];
        }
    }

    /** Runs the method of joinPoint when its permissions are granted, asking for them if needed. */
    public void cutPermission(final ProceedingJoinPoint joinPoint, NeedPermission needPermission) {
        String[] permissions = needPermission == null ? new String[0] : permissionsFor(needPermission.requestCode());
        Context context = findContext(joinPoint);
        // An empty array, from a null annotation or an unmapped code, skips the check and runs the
        // method.
        if (permissions.length == 0 || PermissionCheck.hasSelfPermissions(context, permissions)) {
            proceed(joinPoint);
            return;
        }
        Activity activity = findActivity(context);
        // If no Activity is found, the helper gets an empty reference and reports not granted, so
        // the method is skipped.
        ActivityPermissionHelper.getInstance().requestPermissions(new SoftReference<>(activity), permissions, true,
                new PermissionCallback() {
                    @Override
                    public void granted() {
                        proceed(joinPoint);
                    }
                });
    }

    private static void proceed(ProceedingJoinPoint joinPoint) {
        try {
            joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new IllegalStateException(t);
        }
    }

    /** The Activity, Fragment or View the method runs on, or else the first such argument. */
    private static Context findContext(ProceedingJoinPoint joinPoint) {
        // getThis is null for a static method, which leads to the argument scan.
        Context context = contextOf(joinPoint.getThis());
        if (context != null) {
            return context;
        }
        Object[] args = joinPoint.getArgs();
        if (args != null) {
            for (Object arg : args) {
                context = contextOf(arg);
                if (context != null) {
                    return context;
                }
            }
        }
        return null;
    }

    private static Context contextOf(Object o) {
        if (o instanceof Context) {
            return (Context) o;
        }
        if (o instanceof Fragment) {
            // A null from a detached Fragment lets the search go on to the arguments.
            return ((Fragment) o).getActivity();
        }
        if (o instanceof android.app.Fragment) {
            return ((android.app.Fragment) o).getActivity();
        }
        if (o instanceof View) {
            return ((View) o).getContext();
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        // Unwraps wrappers such as a ContextThemeWrapper around an Activity; an application
        // context ends at a non-wrapper base and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
