/*
 * Renders one or two avatar models into a template scene and reports the saved PNG path through an
 * EngineActionCallback. Callers set the params and the callback on the shared instance, then call
 * attachView. Once the surface is available, the scene is decoded, each model is loaded and
 * snapshotted in turn, and the snapshots are drawn side by side in equal columns. Any failure ends
 * in onTakePhotoFail with code -1.
 */
package com.solrino.kilanovel.tabme.makeface.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.engine.EngineActionCallback;
import com.solrino.virtualimage.engine.EngineStateCallback;
import com.solrino.virtualimage.engine.FaceTextureView;
import com.solrino.virtualimage.engine.UxinSceneBridge;
import com.solrino.virtualimage.scene.UxinSceneSync;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Composes a photo: once the engine's surface is ready, each model of the photo is rendered to a
 * picture, and the pictures are laid side by side over the template's scene, which is the first
 * image of the template's downloaded resource. The callback hears where the photo was saved.
 */
public class PhotoComposer {

    private static PhotoComposer instance;

    private PhotoParams photoParams;
    private EngineActionCallback callback;

    public static synchronized PhotoComposer getInstance() {
        if (instance == null) {
            instance = new PhotoComposer();
        }
        return instance;
    }

    public void setPhotoParams(PhotoParams photoParams) {
        this.photoParams = photoParams;
    }

    public void setTakePhotoCallback(EngineActionCallback callback) {
        this.callback = callback;
    }

    /** Composes with view as the engine's surface once it is ready. */
    public void attachView(final FaceTextureView view) {
        // The state callback is cleared as soon as the surface is available, so a later
        // availability event does not compose a second photo; an unavailable report leaves it
        // waiting.
        view.setEngineStateCallback(new EngineStateCallback() {
            @Override
            public void onSurfaceTextureAvailable(boolean available) {
                if (available) {
                    view.setEngineStateCallback(null);
                    compose(view.getWidth(), view.getHeight());
                }
            }
        });
    }

    private void compose(int viewWidth, int viewHeight) {
        // Params and callback are read once here. With null params the callback still hears a
        // failure, and with no callback the photo is still written but nobody is told.
        final EngineActionCallback resultCallback = callback;
        PhotoParams params = photoParams;
        String path = params == null ? null : compose(params, viewWidth, viewHeight);
        if (resultCallback != null) {
            if (path != null) {
                resultCallback.onTakePhotoSuccess(path);
            } else {
                resultCallback.onTakePhotoFail(-1, "compose failed");
            }
        }
    }

    private String compose(PhotoParams params, int viewWidth, int viewHeight) {
        Bitmap scene = BitmapFactory.decodeFile(findSceneImage(params.resId));
        // Without a scene the canvas takes the view's size, floored at 1 because
        // Bitmap.createBitmap rejects a zero width or height.
        int width = scene != null ? scene.getWidth() : Math.max(viewWidth, 1);
        int height = scene != null ? scene.getHeight() : Math.max(viewHeight, 1);
        List<String> models = new ArrayList<>();
        models.add(params.configName);
        if (!TextUtils.isEmpty(params.modelName)) {
            models.add(params.modelName);
        }
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        if (scene != null) {
            canvas.drawBitmap(scene, 0, 0, null);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        // Columns are equal and round down: a 1081-pixel scene with two models gives 540-pixel
        // slots at 0 and 540, leaving the last pixel column showing the scene.
        int slotWidth = width / models.size();
        for (int i = 0; i < models.size(); i++) {
            // Each model is rendered at its slot's size and then drawn into the slot rectangle;
            // one failed model drops the whole photo.
            Bitmap model = renderModel(models.get(i), i, slotWidth, height);
            if (model == null) {
                return null;
            }
            canvas.drawBitmap(model, null, new Rect(i * slotWidth, 0, (i + 1) * slotWidth, height), null);
        }
        // A new file is made for each photo, named by the current time in milliseconds; mkdirs
        // creates the cache root if it is missing.
        File file = new File(FaceResUtil.getInstance().getCacheRootPath(), "photo_" + System.currentTimeMillis() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /** The model of protocol rendered alone, or null when the engine failed to render it. */
    private Bitmap renderModel(String protocol, int index, int width, int height) {
        // The instance name also names the snapshot file, so photo_0.png and photo_1.png are
        // overwritten on each composition.
        String instanceName = "photo_" + index;
        UxinSceneSync.loadFirstModel(0, protocol, instanceName, 1, true, 0, null);
        final String[] saved = new String[1];
        File picture = new File(FaceResUtil.getInstance().getCacheRootPath(), instanceName + ".png");
        UxinSceneBridge.snapshot(picture.getAbsolutePath(), width, height, new RenderThread.OgreSnapshotCallBack() {
            @Override
            public void OnSnapshotCallback(String path, int code) {
                saved[0] = code == 0 ? path : null;
            }
        });
        // Null unless the callback has stored a path with result code 0 by the time snapshot
        // returns.
        return saved[0] == null ? null : BitmapFactory.decodeFile(saved[0]);
    }

    /** The first image, by name, in the downloaded resource resId; null when there is none. */
    private static String findSceneImage(String resId) {
        // listFiles gives null when the resource folder does not exist or is not a directory.
        File[] files = new File(FaceResUtil.getInstance().getCacheComponnetPath(), String.valueOf(resId)).listFiles();
        if (files == null) {
            return null;
        }
        // Files sort by path name, so with a.jpg and b.png the scene is a.jpg; the extension test
        // ignores case.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}
