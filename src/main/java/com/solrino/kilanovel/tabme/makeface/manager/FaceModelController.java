/*
 * One shared instance holds the current config either as a parsed JSON protocol or as a model
 * name, never both. init and recreateScene set the config and load it into the engine at a camera
 * position; applyPartStyle, setBoneValues and resetBone edit the protocol in place, and
 * applyPartStyle reloads it at the last camera position. getModelString serialises the protocol
 * with all edits, so it is both what loadModel sends and what a caller saves. A ready model's name
 * cannot be edited, since every edit returns when there is no protocol.
 */
package com.solrino.kilanovel.tabme.makeface.manager;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrino.base.bean.data.facedata.PartStyleData;
import com.solrino.base.log.AppLogger;
import com.solrino.virtualimage.RenderThread;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.engine.EngineStateCallback;
import com.solrino.virtualimage.engine.FaceTextureView;
import com.solrino.virtualimage.engine.UxinSceneBridge;
import com.solrino.virtualimage.scene.UxinScenePara;
import com.solrino.virtualimage.scene.UxinSceneSync;

/**
 * The model the make-face screens show: hands its config to the engine and keeps the config up
 * to date as parts, colours and bones change, so the config read back is what the user made. A
 * config is either a model's protocol (JSON: its components and bones) or the name of a ready
 * model, which cannot be changed.
 */
public class FaceModelController {

    private static final String TAG = "FaceModelController";
    /**
     * Instance name given to the engine with every model load.
     */
    private static final String INSTANCE = "make_face";
    private static FaceModelController instance;

    private FaceTextureView textureView;
    private String modelName;
    /**
     * Null for a named model or a protocol that failed to parse.
     */
    private JsonObject protocol;
    /**
     * Remembered so a reload after a part change keeps the camera where it was.
     */
    private int cameraPosition;

    public static synchronized FaceModelController getInstance() {
        if (instance == null) {
            instance = new FaceModelController();
        }
        return instance;
    }

    /**
     * Shows modelConfig on textureView at camera position; the listener hears when the surface is
     * ready, after the model is loaded on it.
     */
    public void init(FaceTextureView textureView, final String modelConfig, boolean folderExist, boolean sceneSame,
            final EngineStateCallback listener, final int position) {
        this.textureView = textureView;
        // Parsed before the surface is ready, so loadModel has the config when the scene is
        // created.
        setConfig(modelConfig);
        textureView.setEngineStateCallback(new EngineStateCallback() {
            @Override
            public void onSurfaceTextureAvailable(boolean available) {
                if (available) {
                    // The scene is created only when the surface is available; the model is loaded
                    // once its creation callback runs, whatever success it reports.
                    UxinSceneBridge.create(null, null, FaceResUtil.getInstance().getCacheRootPath(), modelConfig,
                            new RenderThread.OgreCreateCallBack() {
                                @Override
                                public void OnCreateCallback(boolean success) {
                                    loadModel(position);
                                }
                            });
                }
                // The caller hears every surface event, available or not.
                if (listener != null) {
                    listener.onSurfaceTextureAvailable(available);
                }
            }

            @Override
            public void onSurfaceTextureDestroyed() {
                if (listener != null) {
                    listener.onSurfaceTextureDestroyed();
                }
            }
        });
    }

    /** Loads configPath in place of the model shown; the callback hears whether it loaded. */
    public void recreateScene(String configPath, boolean sceneSame, boolean folderExist, boolean keepXYZ,
            int position, RenderThread.OgreCreateSceneCallBack callBack) {
        setConfig(configPath);
        // Without keepXYZ the model's turn is reset before the new model loads.
        if (!keepXYZ) {
            UxinSceneBridge.resetModelYaw();
        }
        loadModel(position);
        if (callBack != null) {
            // Reports whether the render thread has set up its engine, not a result of this load.
            callBack.OnCreateSceneCallback(RenderThread.getInstance().hasInitOgre());
        }
    }

    private void setConfig(String config) {
        protocol = null;
        modelName = null;
        // Only a config whose trimmed text starts with "{" is parsed as a protocol:
        // "{\"components\":{}}" becomes the protocol and "m1" the model name. Bad JSON is logged
        // and leaves both null, so nothing loads.
        if (config != null && config.trim().startsWith("{")) {
            try {
                protocol = JsonParser.parseString(config).getAsJsonObject();
            } catch (RuntimeException e) {
                AppLogger.debug(TAG, "bad model protocol: " + e.getMessage());
            }
        } else {
            modelName = config;
        }
    }

    private void loadModel(int position) {
        String resource = getModelString();
        // Nothing loads when there is neither a protocol nor a name.
        if (TextUtils.isEmpty(resource)) {
            return;
        }
        // The mode flag is 1 for a protocol and 0 for a named model.
        UxinSceneSync.loadFirstModel(0, resource, INSTANCE, protocol == null ? 0 : 1, true, position, null);
        updateCameraPosition(position);
    }

    public void setIdleAnimation(boolean enable) {
        if (enable) {
            UxinSceneBridge.runAnimation(UxinScenePara.kUXAnim_Breath);
        }
    }

    public void runHelloAnimation() {
        UxinSceneBridge.runAnimation(UxinScenePara.kUXAnim_Click01);
    }

    /** The config as it stands now: the protocol with the user's changes, or the model's name. */
    public String getModelString() {
        // Serialised fresh on each call, so every edit made since parsing is included.
        return protocol != null ? protocol.toString() : modelName;
    }

    public void updateCameraPosition(int position) {
        cameraPosition = position;
        UxinSceneBridge.updateCameraPosition(position);
    }

    public void updateModelYaw(float yaw) {
        UxinSceneBridge.updateModelYaw(yaw);
    }

    /** Saves a picture of the model to savePath; the callback hears 0 for a saved picture. */
    public void snapshot(String savePath, boolean transparent, RenderThread.OgreSnapshotCallBack callBack) {
        // Without a view the engine is asked for a 0 × 0 picture.
        int width = textureView == null ? 0 : textureView.getWidth();
        int height = textureView == null ? 0 : textureView.getHeight();
        UxinSceneBridge.snapshot(savePath, width, height, callBack);
    }

    /** Puts the style on the part partId of the model: its resource and, when set, its colour. */
    public void applyPartStyle(PartStyleData data, int partId) {
        // Ignored for a named model or when no style is given.
        if (protocol == null || data == null) {
            return;
        }
        // A new entry replaces the part's old one whole, so a style with colour 0 drops any
        // earlier colour: partId 3, resId 42 and colour 0 give components "3" = {"resId":"42"}.
        JsonObject part = new JsonObject();
        part.addProperty("resId", String.valueOf(data.getResId()));
        if (data.getColor() != 0) {
            part.addProperty("color", data.getColor());
        }
        child(protocol, "components").add(String.valueOf(partId), part);
        // Reloads so the change shows, at the remembered camera position.
        loadModel(cameraPosition);
    }

    public void setBoneValues(float[] values, long boneId) {
        if (protocol == null) {
            return;
        }
        JsonArray array = new JsonArray();
        for (float value : values) {
            array.add(value);
        }
        // Only the config changes here; the engine gets the values on the next load.
        child(protocol, "bones").add(String.valueOf(boneId), array);
    }

    /** The values of bone boneId, none when it keeps the model's own shape. */
    public float[] getBoneValues(long boneId) {
        // A missing protocol, bones object or bone, or a value that is not an array, gives an
        // empty array.
        JsonElement element = protocol == null || !protocol.has("bones") ? null
                : protocol.getAsJsonObject("bones").get(String.valueOf(boneId));
        if (element == null || !element.isJsonArray()) {
            return new float[0];
        }
        JsonArray array = element.getAsJsonArray();
        float[] values = new float[array.size()];
        for (int i = 0; i < values.length; i++) {
            // Each entry must be a number, or getAsFloat throws.
            values[i] = array.get(i).getAsFloat();
        }
        return values;
    }

    public void resetBone(long boneId) {
        if (protocol != null && protocol.has("bones")) {
            // Removing the entry leaves the bone to the model's own shape.
            protocol.getAsJsonObject("bones").remove(String.valueOf(boneId));
        }
    }

    /**
     * Returns parent's object under name, first putting an empty one there when it is missing or
     * not an object, which replaces any value of another kind.
     */
    private static JsonObject child(JsonObject parent, String name) {
        if (!parent.has(name) || !parent.get(name).isJsonObject()) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }
}
