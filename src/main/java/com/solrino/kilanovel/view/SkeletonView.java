/*
 * Renders a Spine skeleton inside the libGDX application lifecycle. create() builds the camera and
 * batch, loads the atlas and skeleton JSON, builds the Skeleton and AnimationState, then picks a
 * skin, applies clothing parts and starts a looping animation. render() advances the state by each
 * frame's delta, poses the skeleton and draws it into a viewport whose bounds depend on the zoom
 * value. Public methods switch animations, some gated by which animation is playing, and swap
 * whole skins or single slot attachments; the async variants post their work to Gdx.app so it runs
 * later on the render thread. Loaded SkeletonData is kept in a map keyed by JSON path so repeated
 * requests reuse it, and most methods need create() to have run first.
 */
package com.solrino.kilanovel.view;

import android.text.TextUtils;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.EventData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.solrino.base.bean.data.PendantState;
import com.solrino.base.log.Logger;
import com.solrino.kilanovel.common.PendantAssetManager;
import com.solrino.kilanovel.user.login.model.QqAuth;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 * desc:      渲染骨骼动画
 * revise:
 * 1.播放动画 setAnimation
 *
 * 2.换整套 所有骨骼
 * setSkin 某个 皮肤/颜色
 *
 * 3.换部分部位
 * setAttachment 单个部位的
 * setAttachments 多个部位
 * 4.skin related
 * getSkins
 * 5.动画 related
 * getAnimations
 * getEvents
 * </pre>
 */
public class SkeletonView extends ApplicationAdapter {

    private static final String LOG_TAG = SkeletonView.class.getSimpleName();

    /**
     * 记录当前主播人物动画
     */
    public static String currentAnimation;
    /**
     * 通过动画队列监听动画是否播放结束，
     * true 表示当前有动画在播放
     */
    private boolean isAnimating;

    /**
     * Callbacks to the host. onReady fires once, after the first frame is drawn without an
     * exception. onAnimationEnd fires from the state's complete event with the name held in
     * currentAnimation.
     */
    public interface AnimationListener {

        void onReady();

        void onAnimationEnd(String animationName);
    }

    /**
     * May stay null; every call site checks it before use.
     */
    private AnimationListener listener;

    public AnimationListener getListener() {
        return listener;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    /* 红包相关动画 */
    public static final String ANIM_HONGBAO_CHUFA = "hongbaochufa";
    /**
     * setAnimationWhenAllowed compares against these same names as string literals rather than
     * through the constants, so a changed value here has to be changed there as well.
     */
    public static final String ANIM_HONGBAO_XIAOSHI = "hongbaoxiaoshi";
    public static final String ANIM_GUZHANG = "guzhang";
    public static final String ANIM_SHANLIANGDENGCHANG = "shanliangdengchang";
    public static final String ANIM_HONGBAO_DAIJI = "hongbaodaiji";
    public static final String ANIM_DAIJI = "daiji";
    /* PK相关动画 */
    public static final String ANIM_PK_SMOG_APPEAR = "act_pk_smog_appear";
    public static final String ANIM_PK_SMOG_DISAPPEAR = "act_pk_smog_disappear";
    public static final String ANIM_PK_DAIJI = "act_pk_daiji";
    /**
     * Only the atlas read by loadAssets is kept here and released by dispose(); atlases created in
     * loadSkeletonData and the async methods live only in local variables.
     */
    private TextureAtlas atlas;
    private SkeletonJson skeletonJson;
    private AnimationStateData stateData;
    /**
     * Main model data from loadAssets. It stays null when the paths are empty or loading fails,
     * and then skeleton and animationState also stay null, so render only clears the screen.
     */
    private SkeletonData skeletonData;
    private PolygonSpriteBatch batch;
    private SkeletonRenderer regionRenderer;
    private SkeletonRendererDebug meshRenderer;

    /**
     * Created in create(); resize() resets it to an orthographic projection, and zoomOut/resetZoom
     * change its zoom.
     */
    private OrthographicCamera camera;
    private String skinName = "default";
    private String animationName = "default";
    /**
     * Not the camera zoom: render() uses it only to pick the viewport rectangle. The default 3
     * falls into the last branch, since it is neither below 2.2 nor above 3.2.
     */
    private float zoom = 3;
    /**
     * 骨骼缩放系数
     */
    private float scale;
    private String atlasPath;
    private String jsonPath;
    /**
     * When true, paths are read through Gdx.files.internal (packaged assets); when false, through
     * Gdx.files.absolute.
     */
    private boolean internal;
    private Skeleton skeleton;
    private AnimationState animationState;
    /**
     * Keyed by JSON path alone, so the atlas path plays no part in a lookup; a second request with
     * the same JSON path but another atlas gets the first entry.
     */
    private Map<String, SkeletonData> skeletonDataCache;
    /**
     * Set only by the second constructor; each entry with non-empty partitions is applied during
     * initSkinAndAnimation.
     */
    private List<PendantState.Clothing> clothes;

    /**
     * Makes onReady fire at most once per instance.
     */
    private boolean readyNotified;

    /**
     * Only stores the arguments; nothing is loaded until create() runs, and clothes stays null
     * with this constructor.
     */
    public SkeletonView(float scale, String atlasPath, String jsonPath, boolean internal, String skinName, String animationName) {
        this.scale = scale;
        this.atlasPath = atlasPath;
        this.jsonPath = jsonPath;
        this.internal = internal;
        this.skinName = skinName;
        this.animationName = animationName;
        skeletonDataCache = new HashMap<>();
    }

    /**
     * Same as the other constructor, plus the clothing list applied once the skeleton exists.
     */
    public SkeletonView(float scale, String atlasPath, String jsonPath, boolean internal, String skinName,
                        List<PendantState.Clothing> clothes, String animationName) {
        this.scale = scale;
        this.atlasPath = atlasPath;
        this.jsonPath = jsonPath;
        this.internal = internal;
        this.skinName = skinName;
        this.clothes = clothes;
        this.animationName = animationName;
        skeletonDataCache = new HashMap<>();
    }

    /**
     * The steps depend on each other in this order: the skeleton needs data from loadAssets, and
     * skin and animation need the skeleton and state. Each step returns early on missing input, so
     * one failure leaves every later field null. A new QqAuth is then posted on the default
     * EventBus each time create() runs.
     */
    @Override
    public void create() {
        initRenderers();
        loadAssets();
        initSkeleton();
        initSkinAndAnimation();
        EventBus.getDefault().post(new QqAuth());
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    /**
     * Only stores the value; the next render() picks the viewport from it.
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    @Override
    public void render() {
        // Gdx.gl is null until a GL context exists, so nothing can be drawn yet.
        if (Gdx.gl == null)
            return;

        // The viewport is a fixed fraction of the window. Example on a 1080x1920 surface with zoom
        // 1.5: x = 486, width = 648, height = 1056, anchored at the bottom edge. Zoom exactly 2.2
        // or 3.2 lands in the last branch.
        if (zoom < 1.6) {
            Gdx.gl.glViewport((int) (Gdx.graphics.getWidth() * 0.45), 0, (int) (Gdx.graphics.getWidth() * 0.6), (int) (Gdx.graphics.getHeight() * 0.55));
        } else if (zoom < 2.2) {
            Gdx.gl.glViewport((int) (Gdx.graphics.getWidth() * 0.44), 0, (int) (Gdx.graphics.getWidth() * 0.6), (int) (Gdx.graphics.getHeight() * 0.53));
        } else if (zoom > 3.2) {
            Gdx.gl.glViewport(0, 0, (int) (Gdx.graphics.getWidth() * 0.88), (int) (Gdx.graphics.getHeight() * 0.88));
        } else {
            Gdx.gl.glViewport((int) (Gdx.graphics.getWidth() * 0.2), 0, (int) (Gdx.graphics.getWidth() * 0.7), (int) (Gdx.graphics.getHeight() * 0.65));
        }

        // GL_COLOR_BUFFER_BIT
        Gdx.gl.glClear(16384);
        // The clear colour set here is used by the next frame's glClear; it is transparent black,
        // so whatever lies behind the GL surface shows through.
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        // Until the state exists the frame is only cleared.
        if (animationState == null) {
            return;
        }

        // An exception anywhere in the frame is printed and the frame is skipped; if it happens
        // before the draw finishes, readyNotified stays false and onReady is tried again on the
        // next frame.
        try {
            // The state is advanced by this frame's delta first, then applied to the skeleton, and
            // then the world transform is updated. The projection and batch are only set up after
            // that, so the pose is final before it is drawn.
            animationState.update(Gdx.graphics.getDeltaTime());
            animationState.apply(skeleton);

            skeleton.updateWorldTransform();
            // The camera must be updated before its combined matrix is copied, or the batch would
            // draw with the previous frame's projection.
            camera.update();
            batch.getProjectionMatrix().set(camera.combined);

            meshRenderer.getShapeRenderer().setProjectionMatrix(camera.combined);
            batch.begin();

            regionRenderer.draw(batch, skeleton);
            batch.end();

            // onReady is sent only after a frame has actually been drawn, so the host knows the
            // skeleton is visible.
            if (!readyNotified && listener != null) {
                listener.onReady();
                readyNotified = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resize(int width, int height) {
        // setToOrtho(false) sizes the camera from the current Gdx.graphics size rather than from
        // the width and height passed in; any error is swallowed, and before create() the camera
        // is null and nothing happens.
        if (camera != null) {
            try {
                camera.setToOrtho(false);
            } catch (Throwable e) {

            }
        }
    }

    @Override
    public void dispose() {
        // Releases the textures of the atlas loaded by loadAssets.
        if (atlas != null) {
            atlas.dispose();
        }
    }

    /**
     * 相机缩放设为0.5
     */
    public void zoomOut() {
        // This throws if called before create() has made the camera.
        camera.zoom = 0.5f;
    }

    /**
     * Like zoomOut, this needs the camera made by create().
     */
    public void resetZoom() {
        camera.zoom = 1;
    }

    /**
     * Called first in create() so that the camera exists before anything else touches it.
     */
    private void initRenderers() {
        camera = new OrthographicCamera();
        batch = new PolygonSpriteBatch();
        regionRenderer = new SkeletonRenderer();
        // Drawing assumes the atlas images are stored with premultiplied alpha; straight-alpha
        // images would blend with dark fringes.
        regionRenderer.setPremultipliedAlpha(true);
        meshRenderer = new SkeletonRendererDebug();
        // Bounding boxes and region outlines are turned off on the debug renderer.
        meshRenderer.setBoundingBoxes(false);
        meshRenderer.setRegionAttachments(false);
    }

    /**
     * 从文件中加载模型数据
     */
    private void loadAssets() {
        // With either path empty, nothing is loaded and skeletonData stays null.
        if (TextUtils.isEmpty(atlasPath) || TextUtils.isEmpty(jsonPath)) {
            Logger.info("initAssets", "mAtlasPath is null or mJSonPath is null");
            return;
        }

        try {
            long start = System.currentTimeMillis();

            if (internal) {
                atlas = new TextureAtlas(Gdx.files.internal(atlasPath));
                skeletonJson = new SkeletonJson(atlas);
                // The scale must be set before reading, because SkeletonJson applies it to bone
                // and attachment sizes while parsing the file.
                skeletonJson.setScale(scale);
                skeletonData = skeletonJson.readSkeletonData(Gdx.files.internal(jsonPath));
            } else {
                atlas = new TextureAtlas(Gdx.files.absolute(atlasPath));
                skeletonJson = new SkeletonJson(atlas);
                skeletonJson.setScale(scale);
                skeletonData = skeletonJson.readSkeletonData(Gdx.files.absolute(jsonPath));
            }
            long loadTime = System.currentTimeMillis() - start;
            Logger.info("initAssets", "load data takes " + loadTime + "ms");
            // Seeds the cache so later calls with the same JSON path reuse this data instead of
            // reading the file again.
            skeletonDataCache.put(jsonPath, skeletonData);

        } catch (Exception e) {
            Logger.info("initAssets", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 骨骼 动画 都加入
     */
    private void initSkeleton() {
        // Without data there is no skeleton, and create() then draws nothing.
        if (skeletonData == null) {
            Logger.info("initSkeleton", "mSkeletonData is null");
            return;
        }

        skeleton = new Skeleton(skeletonData);

        stateData = new AnimationStateData(skeletonData);
        // A default mix of 0 makes every animation switch snap to the new pose with no crossfade.
        stateData.setDefaultMix(0.0F);

        animationState = new AnimationState(stateData);
    }

    /**
     * 主播可以换皮肤(骨骼)、装饰(部位)、动画，初始化
     */
    private void initSkinAndAnimation() {
        // Returning here leaves no skin, no animation and no listener, so the complete callbacks
        // and onAnimationEnd never fire.
        if (skeleton == null || skinName == null || animationName == null) {
            Logger.info("initSkinAndAnimation",
                    "mSkeleton is null or mSkinName is null or mAnimationName is null");
            return;
        }

        try {

            //设置骨骼（模型）
            Skin skin = skeletonData.findSkin(skinName);
            // The requested skin is used as is when the data has it.
            if (skin != null) {
                skeleton.setSkin(skinName);
            } else {
                // 默认展示第一套非default的骨骼皮肤,否则第一套动画没有皮肤
                Array<Skin> iterator = skeletonData.getSkins();
                // Fallback when the name is not found: the first skin with a non-empty name other
                // than "default" is used and skinName is updated to it. Example: skins [default,
                // red, blue] with a missing name pick "red".
                if (iterator != null && iterator.size > 0) {
                    boolean isSetDefaulted = false;
                    for (final Skin candidate : iterator) {
                        if (!TextUtils.isEmpty(candidate.getName()) && !"default".equals(candidate.getName())) {
                            this.skeleton.setSkin(candidate.getName());
                            this.skinName = candidate.getName();
                            isSetDefaulted = true;
                            break;
                        }
                    }
                    // Only unnamed or "default" skins exist, so the default skin is set.
                    if (!isSetDefaulted) {
                        skeleton.setSkin("default");
                    }
                } else {
                    skeleton.setSkin("default");
                }
            }

            //更换装饰
            if (clothes != null) {
                for (int i = 0; i < clothes.size(); i++) {
                    if (clothes.get(i).getPartitions() == null || clothes.get(i).getPartitions().size() <= 0) {
                        continue;
                    }
                    String pendentId = clothes.get(i).getFileName();
                    // The pendant is applied through a posted runnable, so it appears on a later
                    // frame rather than before this method returns.
                    setPartialSkinsAsync(PendantAssetManager.getPendantDir() + "/" + pendentId + "/" + pendentId
                            + ".atlas", PendantAssetManager.getPendantDir() + "/" + pendentId + "/" + pendentId
                            + ".json", false, clothes.get(i).getSkinName(), clothes.get(i).getPartitions(), clothes
                            .get(i).getPartitions());
                }
            }

            // Places the skeleton at the horizontal centre and one fifteenth of the height above
            // the bottom; on 1080x1920 that is (540, 128), with integer division.
            skeleton.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 15);

            if (animationState == null) {
                return;
            }

            //播放动画
            animationState.setAnimation(0, animationName, true);
            // The same looping animation is also queued behind the first on track 0 with zero
            // delay.
            animationState.addAnimation(0, animationName, true, 0.0F);

            // 监听动画
            animationState.addListener(new AnimationState.AnimationStateAdapter() {
                // start copies the starting animation's name into the static currentAnimation,
                // which every instance shares, and marks isAnimating; setAnimationWhenAllowed
                // reads both to decide whether a new animation may start.
                @Override
                public void start(AnimationState.TrackEntry entry) {
                    super.start(entry);
                    isAnimating = true;
                    if (entry != null && entry.getAnimation() != null) {
                        currentAnimation = entry.getAnimation().getName();
                    }
                }

                @Override
                public void interrupt(AnimationState.TrackEntry entry) {
                    super.interrupt(entry);
                }

                @Override
                public void end(AnimationState.TrackEntry entry) {
                    super.end(entry);
                }

                @Override
                public void dispose(AnimationState.TrackEntry entry) {
                    super.dispose(entry);
                }

                // complete fires when an entry finishes a pass, which for a looping entry happens
                // at the end of every loop.
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    super.complete(entry);
                    // isAnimating is cleared on every completion, so the gate in
                    // setAnimationWhenAllowed only blocks during the first pass of an animation.
                    isAnimating = false;
                    if (entry == null) {
                        return;
                    }
                    // Red-packet branch: once hongbaochufa or hongbaodaiji completes, the looping
                    // hongbaodaiji idle follows. Example: a one-shot hongbaochufa completes, its
                    // name differs from hongbaodaiji, so hongbaodaiji starts looping.
                    if (ANIM_HONGBAO_CHUFA.equals(currentAnimation) || ANIM_HONGBAO_DAIJI.equals(currentAnimation)) {
                        // A looping entry is restarted as hongbaodaiji on each completion.
                        if (entry.getLoop()) {
                            playAnimation(ANIM_HONGBAO_DAIJI, true);
                        } else {
                            if (!entry.getAnimation().getName().equals(ANIM_HONGBAO_DAIJI)) {
                                playAnimation(ANIM_HONGBAO_DAIJI, true);
                            }
                        }
                    } else {
                        // Any other looping entry is restarted under its own name; a one-shot
                        // entry other than the initial animation falls back to animationName,
                        // looping.
                        if (entry.getLoop()) {
                            playAnimation(entry.getAnimation().getName(), true);
                        } else {
                            // 恢复默认动画
                            if (!entry.getAnimation().getName().equals(animationName)) {
                                playAnimation(animationName, true);
                            }
                        }
                    }

                    // The host is told after any follow-up animation has been set, with the name
                    // held in currentAnimation.
                    if (listener != null) {
                        listener.onAnimationEnd(currentAnimation);
                    }
                }

                @Override
                public void event(AnimationState.TrackEntry entry, Event event) {

                    super.event(entry, event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放动画：有动画正在播放时，按当前动画判断是否允许播放新动画
     */
    public void setAnimationWhenAllowed(String path, String json, boolean internal, String animationName, boolean force) {
        // The gate below runs only while isAnimating is true. Current guzhang blocks only another
        // guzhang; current shanliangdengchang blocks guzhang and shanliangdengchang; a red-packet
        // animation allows only red-packet names and the two smog names; a PK animation allows
        // only the three PK names; any other current animation allows everything.
        try {
            if (animationState == null) {
                return;
            }
            if (TextUtils.isEmpty(animationName)) {
                return;
            }
            // 判断是否能播放新动画
            boolean canPlayNewAnimation = true;
            if (isAnimating) {
                if ("guzhang".equals(SkeletonView.currentAnimation)) {
                    if ("guzhang".equals(animationName)) {
                        canPlayNewAnimation = false;
                    }
                } else if ("shanliangdengchang".equals(SkeletonView.currentAnimation)) {
                    if ("guzhang".equals(animationName) || "shanliangdengchang".equals(animationName)) {
                        canPlayNewAnimation = false;
                    }
                } else if ("hongbaoxiaoshi".equals(SkeletonView.currentAnimation)
                        || "hongbaochufa".equals(SkeletonView.currentAnimation)
                        || "hongbaodaiji".equals(SkeletonView.currentAnimation)) {
                    // 播放红包通道，只允许红包及PK烟雾动画
                    canPlayNewAnimation = "hongbaoxiaoshi".equals(animationName)
                            || "hongbaochufa".equals(animationName)
                            || "hongbaodaiji".equals(animationName)
                            || "act_pk_smog_appear".equals(animationName)
                            || "act_pk_smog_disappear".equals(animationName);
                } else if ("act_pk_smog_appear".equals(SkeletonView.currentAnimation)
                        || "act_pk_daiji".equals(SkeletonView.currentAnimation)
                        || "act_pk_smog_disappear".equals(SkeletonView.currentAnimation)) {
                    // 播放PK动画，只允许PK动画
                    canPlayNewAnimation = "act_pk_smog_appear".equals(animationName)
                            || "act_pk_daiji".equals(animationName)
                            || "act_pk_smog_disappear".equals(animationName);
                }
            }

            if (!canPlayNewAnimation) {
                return;
            }

            // The animation must exist in the main skeleton data. The third argument of
            // setAnimation is Spine's loop flag, so force decides whether the new animation loops;
            // it replaces whatever is on track 0.
            Animation animation = skeletonData.findAnimation(animationName);
            if (skeletonData != null && animation != null) {
                animationState.setAnimation(0, animationName, force);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放动画,使用缓存数据
     *
     * @param animationName 动画名称
     * @param force         是否无条件插入
     */
    public void setAnimation(String animationName, boolean force) {
        // Same as the gated variant without the gate: an unknown name is logged at debug level and
        // ignored, and any error is logged. Again force is passed as the loop flag.
        try {
            if (animationState == null) {
                return;
            }
            if (TextUtils.isEmpty(animationName)) {
                return;
            }

            Animation animation = skeletonData.findAnimation(animationName);
            if (skeletonData != null && animation != null) {
                animationState.setAnimation(0, animationName, force);
            } else {
                Logger.debug(LOG_TAG, "setAnimationForce null:" + animationName);
                return;
            }

        } catch (Throwable e) {
            Logger.error("setAnimationForce", e);
        }
    }

    /**
     * 播放动画,无条件插入
     */
    private void playAnimation(String animationName, boolean force) {
        // No checks are made here; Spine throws IllegalArgumentException for a name the data
        // lacks, and that is printed. Used by the complete callback to switch the looping
        // animation.
        try {
            animationState.setAnimation(0, animationName, force);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as playAnimation but takes an Animation object instead of a name.
     */
    private void playTrackEntry(Animation entry, boolean force) {
        try {
            animationState.setAnimation(0, entry, force);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化骨骼动画数据
     */
    private void loadSkeletonData(String atlasPath, String jsonPath, boolean internal) throws FileNotFoundException {
        // Loads data only into the cache; the skeletonData field and the skeleton are left
        // unchanged. A cache hit returns at once, so the file is read at most once per JSON path.
        if (TextUtils.isEmpty(atlasPath) || TextUtils.isEmpty(jsonPath)) {
            return;
        }

        // This local variable shadows the field of the same name.
        SkeletonData skeletonData = skeletonDataCache.get(jsonPath);
        if (skeletonData != null) {
            return;
        }

        long start = System.currentTimeMillis();
        if (internal) {
            TextureAtlas localAtlas = new TextureAtlas(Gdx.files.internal(atlasPath));
            SkeletonJson localSkeletonJson = new SkeletonJson(localAtlas);
            // Scale is applied as in loadAssets so attachments from this file match the main
            // skeleton's size.
            localSkeletonJson.setScale(scale);
            skeletonData = localSkeletonJson.readSkeletonData(Gdx.files.internal(jsonPath));
        } else {
            TextureAtlas localAtlas = new TextureAtlas(Gdx.files.absolute(atlasPath));
            SkeletonJson localSkeletonJson = new SkeletonJson(localAtlas);
            localSkeletonJson.setScale(scale);
            skeletonData = localSkeletonJson.readSkeletonData(Gdx.files.absolute(jsonPath));
        }
        long loadTime = System.currentTimeMillis() - start;
        Logger.debug(LOG_TAG, "load data takes " + loadTime);
        skeletonDataCache.put(jsonPath, skeletonData);
    }

    /**
     * 设置皮肤
     */
    @Deprecated
    public void setSkin(String atlasPath, String jsonPath, String skinName, boolean internal) {
        // The skin name is resolved by the skeleton against its own data, not against the file
        // just loaded, so the skin must exist there; Spine throws for an unknown name, and that is
        // printed.
        if (TextUtils.isEmpty(skinName)) {
            return;
        }

        try {
            loadSkeletonData(atlasPath, jsonPath, internal);
            skeleton.setSkin(skinName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步设置整套皮肤
     */
    public void setSkinAsync(final String atlasPath, final String jsonPath,
                             final boolean internal, final String skinName) {

        // The work is posted to Gdx.app and run later, so the skeleton is changed outside the
        // caller's stack. Any exception thrown there is caught and printed.
        Gdx.app
                .postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SkeletonData skeletonData = skeletonDataCache.get(jsonPath);
                            if (skeletonData == null) {
                                if (internal) {
                                    TextureAtlas localAtlas = new TextureAtlas(Gdx.files.internal(atlasPath));
                                    SkeletonJson localSkeletonJson = new SkeletonJson(localAtlas);
                                    skeletonData = localSkeletonJson.readSkeletonData(Gdx.files.internal(jsonPath));
                                } else {
                                    TextureAtlas localAtlas = new TextureAtlas(Gdx.files.absolute(atlasPath));
                                    SkeletonJson localSkeletonJson = new SkeletonJson(localAtlas);
                                    skeletonData = localSkeletonJson.readSkeletonData(Gdx.files.absolute(jsonPath));
                                }
                                skeletonDataCache.put(jsonPath, skeletonData);
                            }
                            Skin skin = skeletonData.findSkin(skinName);
                            skeleton.setSkin(skin);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 设置配饰部分部位皮肤
     */
    public void setAttachmentAsync(final String atlasPath, final String jsonPath,
                                   final boolean internal, final String skinName,
                                   final String slotName, final String attachmentName) {

        // Runs later on the render thread. The slot index comes from the live skeleton and is used
        // to read the pendant skin, so the pendant data must have the same slot at that index for
        // the lookup to hit.
        Gdx.app
                .postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SkeletonData skeletonData = skeletonDataCache.get(jsonPath);
                            if (skeletonData == null) {
                                if (internal) {
                                    TextureAtlas localAtlas = new TextureAtlas(Gdx.files.internal(atlasPath));
                                    SkeletonJson localSkeletonJson = new SkeletonJson(localAtlas);
                                    skeletonData = localSkeletonJson.readSkeletonData(Gdx.files.internal(jsonPath));
                                } else {
                                    TextureAtlas localAtlas = new TextureAtlas(Gdx.files.absolute(atlasPath));
                                    SkeletonJson localSkeletonJson = new SkeletonJson(localAtlas);
                                    skeletonData = localSkeletonJson.readSkeletonData(Gdx.files.absolute(jsonPath));
                                }
                                skeletonDataCache.put(jsonPath, skeletonData);
                            }
                            Skin pendant = skeletonData.findSkin(skinName);
                            // A missing skin, slot or attachment ends the runnable without
                            // changing anything.
                            if (pendant == null) {
                                return;
                            }
                            int index = findSlotIndex(slotName);
                            if (index == -1) {
                                return;
                            }
                            Attachment attachment = pendant.getAttachment(index, attachmentName);
                            if (attachment == null) {
                                return;
                            }
                            skeleton.findSlot(slotName).setAttachment(attachment);
                            // The attachment is also added to the current skin so that lookups
                            // through that skin find it; with no skin set, getSkin() is null and
                            // the exception is printed.
                            skeleton.getSkin().addAttachment(index, attachmentName, attachment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * By the slotName && attachmentName to set PartialSkins
     */
    public void setPartialSkinsAsync(final String atlasPath, final String jsonPath,
                                     final boolean internal, final String skinName,
                                     final List<String> slotName,
                                     final List<String> attachmentName) {

        // Applies one attachment per slot name in a posted runnable; slotName and attachmentName
        // are paired by position, so the second list needs at least as many entries as the first.
        Gdx.app
                .postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SkeletonData skeletonData = skeletonDataCache.get(jsonPath);
                            // Besides a cache miss, the file is re-read and its cache entry
                            // replaced when the requested skin name and JSON path both equal this
                            // view's own. A null skinName throws here and is logged.
                            if (skeletonData == null || (skinName.equals(SkeletonView.this.skinName) && SkeletonView
                                    .this.jsonPath
                                    .equals(jsonPath))) {
                                if (internal) {
                                    TextureAtlas localAtlas = new TextureAtlas(Gdx.files.internal(atlasPath));
                                    SkeletonJson localSkeletonJson = new SkeletonJson(localAtlas);
                                    skeletonData = localSkeletonJson.readSkeletonData(Gdx.files.internal(jsonPath));
                                } else {
                                    TextureAtlas localAtlas = new TextureAtlas(Gdx.files.absolute(atlasPath));
                                    SkeletonJson localSkeletonJson = new SkeletonJson(localAtlas);
                                    skeletonData = localSkeletonJson.readSkeletonData(Gdx.files.absolute(jsonPath));
                                }
                                skeletonDataCache.put(jsonPath, skeletonData);
                            }
                            Skin skin = skeletonData.findSkin(skinName);
                            if (skin == null) {
                                return;
                            }

                            int index = -1;
                            // For each slot name, the slot is found by matching toString() of the
                            // skeleton's live slots, falling back to findSlotIndex(name).
                            // index is not reset between names, so a name that isn't found keeps the
                            // previous match.
                            for (int i = 0; i < slotName.size(); i++) {
                                // Slot.toString() gives the slot's name in the Spine runtime, so
                                // this matches by name over the live slot array.
                                Array<Slot> allslots = skeleton.getSlots();
                                if (allslots != null && allslots.size > 0) {
                                    for (int j = 0; j < allslots.size; j++) {
                                        Slot temp = allslots.get(j);
                                        if (temp != null) {
                                            if (slotName.get(i).equals(temp.toString())) {
                                                index = j;
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    index = findSlotIndex(slotName.get(i));
                                }
                                if (index == -1) {
                                    continue;
                                }

                                // The slot must also exist in the pendant data; the attachment is
                                // read with the pendant data's slot index while it is stored in
                                // the current skin under the live index. Example: slot hat at
                                // index 5 in the pendant data and 12 in the skeleton is read at 5
                                // and added at 12.
                                if (skeletonData.findSlot(slotName.get(i)) == null) {
                                    continue;
                                }
                                Attachment attachment = skin.getAttachment(skeletonData.findSlot(slotName.get(i)).getIndex(), attachmentName
                                        .get(i));
                                if (attachment != null) {
                                    skeleton.findSlot(slotName.get(i)).setAttachment(attachment);
                                    skeleton.getSkin()
                                            .addAttachment(index, attachmentName.get(i), attachment);
                                }
                            }
                        } catch (Exception e) {
                            // An exception stops the remaining slots; parts already applied stay
                            // in place.
                            Logger.info("setPartialSkins", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 设置单个挂件 皮肤/颜色
     */
    @Deprecated
    public void setAttachment(String atlasPath, String jsonPath, String skinName,
                              String slotName, String attachmentName, boolean internal) {
        // loadSkeletonData only fills the cache, and the lookups below use the skeletonData field,
        // so the skin must be in the main data. This runs on the caller's thread, not through
        // Gdx.app.
        try {
            loadSkeletonData(atlasPath, jsonPath, internal);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        final Skin skin = skeletonData.findSkin(skinName);
        if (skin == null) {
            return;
        }
        int index = findSlotIndex(slotName);
        if (index == -1) {
            return;
        }
        Attachment attachment = skin.getAttachment(index, attachmentName);
        if (attachment == null) {
            return;
        }
        skeleton.findSlot(slotName).setAttachment(attachment);
        skeleton.getSkin().addAttachment(index, attachmentName, attachment);
    }

    /**
     * 设置多个挂件的皮肤/颜色, 批量地挂装挂件
     * #setPartialSkins(..)
     */
    @Deprecated
    public void setAttachments(String atlasPath, String jsonPath, String skinName,
                               List<String> slotName,
                               List<String> attachmentName, boolean internal) {
        try {
            loadSkeletonData(atlasPath, jsonPath, internal);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        final Skin skin = skeletonData.findSkin(skinName);
        if (skin == null) {
            return;
        }

        // Lists are paired by index; unlike the async variant the loop has no try block, so an
        // error here reaches the caller.
        for (int i = 0; i < slotName.size(); i++) {
            int index = findSlotIndex(slotName.get(i));
            if (index == -1) {
                continue;
            }
            Attachment attachment = skin.getAttachment(index, attachmentName.get(i));
            if (attachment != null) {
                skeleton.findSlot(slotName.get(i)).setAttachment(attachment);
                skeleton.getSkin().addAttachment(index, attachmentName.get(i), attachment);
            }
        }
    }

    /**
     * 获取当前人物的所有皮肤
     */
    public Array<Skin> getSkins() {
        // Returns null until loadAssets has produced data.
        if (skeletonData == null) {
            return null;
        }
        return skeletonData.getSkins();
    }

    /**
     * 获取当前人物的所有动画
     */
    public Array<Animation> getAnimations() {
        if (skeletonData == null) {
            return null;
        }
        return skeletonData.getAnimations();
    }

    /**
     * 获取当前人物的所有事件
     */
    public Array<EventData> getEvents() {
        if (skeletonData == null) {
            return null;
        }
        return skeletonData.getEvents();
    }

    /**
     * 是否已存在此动画
     */
    public boolean hasAnimation(String animationName) {
        // Needs loaded data; with skeletonData still null the call throws.
        return skeletonData.findAnimation(animationName) != null;
    }

    /** The slot's index in the skeleton, or -1 when it has no slot of that name. */
    private int findSlotIndex(String slotName) {
        // The slot data's index is the slot's position in the skeleton's slot array, which
        // Skin.getAttachment expects.
        Slot slot = skeleton.findSlot(slotName);
        return slot == null ? -1 : slot.getData().getIndex();
    }
}
