package com.solrino.kilanovel.view;

import android.text.TextUtils;

import com.b.a.n;
import com.b.a.r;
import com.b.a.s;
import com.b.a.t;
import com.b.a.u;
import com.b.a.w;
import com.badlogic.gdx.graphics.g2d.q;
import com.badlogic.gdx.graphics.g2d.v;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.h_2;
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
public class SkeletonView extends com.badlogic.gdx.b_2 {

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

    public interface AnimationListener {

        void onReady();

        void onAnimationEnd(String animationName);
    }

    private AnimationListener listener;

    public AnimationListener getListener() {
        return listener;
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    /* 红包相关动画 */
    public static final String ANIM_HONGBAO_CHUFA = "hongbaochufa";
    public static final String ANIM_HONGBAO_XIAOSHI = "hongbaoxiaoshi";
    public static final String ANIM_GUZHANG = "guzhang";
    public static final String ANIM_SHANLIANGDENGCHANG = "shanliangdengchang";
    public static final String ANIM_HONGBAO_DAIJI = "hongbaodaiji";
    public static final String ANIM_DAIJI = "daiji";
    /* PK相关动画 */
    public static final String ANIM_PK_SMOG_APPEAR = "act_pk_smog_appear";
    public static final String ANIM_PK_SMOG_DISAPPEAR = "act_pk_smog_disappear";
    public static final String ANIM_PK_DAIJI = "act_pk_daiji";
    private v atlas;
    private r skeletonJson;
    private com.b.a.c_2 stateData;
    private com.b.a.q skeletonData;
    private q batch;
    private s regionRenderer;
    private t meshRenderer;

    private l camera;
    private String skinName = "default";
    private String animationName = "default";
    private float zoom = 3;
    /**
     * 骨骼缩放系数
     */
    private float scale;
    private String atlasPath;
    private String jsonPath;
    private boolean internal;
    private n skeleton;
    private com.b.a.b_2 animationState;
    private Map<String, com.b.a.q> skeletonDataCache;
    private List<PendantState.Clothing> clothes;

    private boolean readyNotified;

    public SkeletonView(float scale, String atlasPath, String jsonPath, boolean internal, String skinName, String animationName) {
        this.scale = scale;
        this.atlasPath = atlasPath;
        this.jsonPath = jsonPath;
        this.internal = internal;
        this.skinName = skinName;
        this.animationName = animationName;
        skeletonDataCache = new HashMap<>();
    }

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

    @Override
    public void a() {
        initRenderers();
        loadAssets();
        initSkeleton();
        initSkinAndAnimation();
        EventBus.getDefault().post(new QqAuth());
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void d() {
        super.d();
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    @Override
    public void b() {
        if (h_2.g == null)
            return;

        // zoom picks one of four viewport boxes, scaled from the surface width and height. Below
        // 1.6 the box starts at 45% of the width and covers 60% x 55%. Below 2.2 it starts at 44%
        // and covers 60% x 53%. Above 3.2 it starts at 0 and covers 88% x 88%. Any other value,
        // including the default 3, uses the box starting at 20% and covering 70% x 65%. For
        // example, with the default zoom on a 1080x1920 surface the viewport is x=216, width 756,
        // height 1248.
        if (zoom < 1.6) {
            h_2.g.glViewport((int) (h_2.b.d() * 0.45), 0, (int) (h_2.b.d() * 0.6), (int) (h_2.b.e() * 0.55));
        } else if (zoom < 2.2) {
            h_2.g.glViewport((int) (h_2.b.d() * 0.44), 0, (int) (h_2.b.d() * 0.6), (int) (h_2.b.e() * 0.53));
        } else if (zoom > 3.2) {
            h_2.g.glViewport(0, 0, (int) (h_2.b.d() * 0.88), (int) (h_2.b.e() * 0.88));
        } else {
            h_2.g.glViewport((int) (h_2.b.d() * 0.2), 0, (int) (h_2.b.d() * 0.7), (int) (h_2.b.e() * 0.65));
        }

        // GL_COLOR_BUFFER_BIT
        h_2.g.glClear(16384);
        // The clear colour is set after glClear, so it only applies from the next frame. Every
        // component is 0, so the clear colour is transparent black every frame anyway.
        h_2.g.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        // If the assets failed to load, animationState is null. The frame is then only cleared and
        // nothing is drawn.
        if (animationState == null) {
            return;
        }

        try {
            // The state is advanced by this frame's delta first, then applied to the skeleton, and
            // then skeleton.b() runs. The projection and batch are only set up after that, so the
            // pose is final before it is drawn.
            animationState.a(h_2.b.i());
            animationState.a(skeleton);

            skeleton.b();
            camera.a();
            batch.k().a(camera.f);

            meshRenderer.a().a(camera.f);
            batch.a();

            regionRenderer.a(batch, skeleton);
            batch.b();

            // onReady fires only once, after the first frame that drew without throwing.
            // readyNotified is never cleared in this class.
            if (!readyNotified && listener != null) {
                listener.onReady();
                readyNotified = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(int width, int height) {
        if (camera != null) {
            try {
                // Errors thrown while resizing are swallowed so that a resize can never stop
                // rendering.
                camera.b(false);
            } catch (Throwable e) {

            }
        }
    }

    @Override
    public void e() {
        if (atlas != null) {
            atlas.g();
        }
    }

    /**
     * 相机缩放设为0.5
     */
    public void zoomOut() {
        // This throws if called before a() has created the camera.
        camera.m = 0.5f;
    }

    public void resetZoom() {
        camera.m = 1;
    }

    private void initRenderers() {
        camera = new l();
        batch = new q();
        regionRenderer = new s();
        regionRenderer.a(true);
        meshRenderer = new t();
        meshRenderer.c(false);
        meshRenderer.b(false);
    }

    /**
     * 从文件中加载模型数据
     */
    private void loadAssets() {
        // Without both paths nothing is loaded. skeletonData stays null, and initSkeleton and
        // initSkinAndAnimation then return early.
        if (TextUtils.isEmpty(atlasPath) || TextUtils.isEmpty(jsonPath)) {
            Logger.info("initAssets", "mAtlasPath is null or mJSonPath is null");
            return;
        }

        try {
            long start = System.currentTimeMillis();

            if (internal) {
                atlas = new v(h_2.e.b(atlasPath));
                skeletonJson = new r(atlas);
                skeletonJson.a(scale);
                skeletonData = skeletonJson.a(h_2.e.b(jsonPath));
            } else {
                atlas = new v(h_2.e.d(atlasPath));
                skeletonJson = new r(atlas);
                skeletonJson.a(scale);
                skeletonData = skeletonJson.a(h_2.e.d(jsonPath));
            }
            long loadTime = System.currentTimeMillis() - start;
            Logger.info("initAssets", "load data takes " + loadTime + "ms");
            // The main data is cached under jsonPath. This lets loadSkeletonData and the async
            // setters reuse it instead of parsing it again.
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
        if (skeletonData == null) {
            Logger.info("initSkeleton", "mSkeletonData is null");
            return;
        }

        skeleton = new n(skeletonData);

        stateData = new com.b.a.c_2(skeletonData);
        // A default mix of 0 means switching between animations cuts over at once, with no
        // crossfade.
        stateData.a(0.0F);

        animationState = new com.b.a.b_2(stateData);
    }

    /**
     * 主播可以换皮肤(骨骼)、装饰(部位)、动画，初始化
     */
    private void initSkinAndAnimation() {
        if (skeleton == null || skinName == null || animationName == null) {
            Logger.info("initSkinAndAnimation",
                    "mSkeleton is null or mSkinName is null or mAnimationName is null");
            return;
        }

        try {

            //设置骨骼（模型）
            u skin = skeletonData.c(skinName);
            if (skin != null) {
                skeleton.d(skinName);
            } else {
                // 默认展示第一套非default的骨骼皮肤,否则第一套动画没有皮肤
                com.badlogic.gdx.utils.b_2<u> iterator = skeletonData.d();
                if (iterator != null && iterator.b > 0) {
                    boolean isSetDefaulted = false;
                    for (final u skin1 : iterator) {
                        if (!TextUtils.isEmpty(skin1.b()) && !"default".equals(skin1.b())) {
                            this.skeleton.d(skin1.b());
                            this.skinName = skin1.b();
                            isSetDefaulted = true;
                            break;
                        }
                    }
                    if (!isSetDefaulted) {
                        skeleton.d("default");
                    }
                } else {
                    skeleton.d("default");
                }
            }

            //更换装饰
            if (clothes != null) {
                // A clothing entry with no partitions is skipped. Otherwise, the same partition
                // list is passed as both the slot names and the attachment names, so each
                // partition name must also exist as an attachment name.
                for (int i = 0; i < clothes.size(); i++) {
                    if (clothes.get(i).getPartitions() == null || clothes.get(i).getPartitions().size() <= 0) {
                        continue;
                    }
                    String pendentId = clothes.get(i).getFileName();
                    setPartialSkinsAsync(PendantAssetManager.getPendantDir() + "/" + pendentId + "/" + pendentId
                            + ".atlas", PendantAssetManager.getPendantDir() + "/" + pendentId + "/" + pendentId
                            + ".json", false, clothes.get(i).getSkinName(), clothes.get(i).getPartitions(), clothes
                            .get(i).getPartitions());
                }
            }

            // The skeleton is placed at half the surface width and 1/15 of its height. For
            // example, on a 1080x1920 surface it sits at (540, 128).
            skeleton.a(h_2.b.d() / 2, h_2.b.e() / 15);

            if (animationState == null) {
                return;
            }

            //播放动画
            animationState.a(0, animationName, true);
            animationState.a(0, animationName, true, 0.0F);

            // 监听动画
            animationState.a(new com.b.a.b_2.a_2() {
                @Override
                public void a(com.b.a.b_2.e_2 entry) {
                    super.a(entry);
                    // isAnimating and the static currentAnimation are changed only by these
                    // callbacks. Because currentAnimation is static, every SkeletonView shares it.
                    isAnimating = true;
                    if (entry != null && entry.b() != null) {
                        currentAnimation = entry.b().c();
                    }
                }

                @Override
                public void b(com.b.a.b_2.e_2 entry) {
                    super.b(entry);
                }

                @Override
                public void c(com.b.a.b_2.e_2 entry) {
                    super.c(entry);
                }

                @Override
                public void d(com.b.a.b_2.e_2 entry) {
                    super.d(entry);
                }

                @Override
                public void e(com.b.a.b_2.e_2 entry) {
                    super.e(entry);
                    // When a red-packet animation was playing, the view falls back to
                    // hongbaodaiji. Otherwise a looping entry restarts itself, and a one-shot that
                    // is not the default animation returns to animationName.
                    isAnimating = false;
                    if (entry == null) {
                        return;
                    }
                    // This branch is decided by the static currentAnimation, which was last set
                    // when an entry started. It is not decided by the entry that just ended.
                    if (ANIM_HONGBAO_CHUFA.equals(currentAnimation) || ANIM_HONGBAO_DAIJI.equals(currentAnimation)) {
                        if (entry.c()) {
                            playAnimation(ANIM_HONGBAO_DAIJI, true);
                        } else {
                            if (!entry.b().c().equals(ANIM_HONGBAO_DAIJI)) {
                                playAnimation(ANIM_HONGBAO_DAIJI, true);
                            }
                        }
                    } else {
                        if (entry.c()) {
                            playAnimation(entry.b().c(), true);
                        } else {
                            // 恢复默认动画
                            if (!entry.b().c().equals(animationName)) {
                                playAnimation(animationName, true);
                            }
                        }
                    }

                    if (listener != null) {
                        // The name reported is currentAnimation, which may differ from the name of
                        // the entry that just ended.
                        listener.onAnimationEnd(currentAnimation);
                    }
                }

                @Override
                public void a(com.b.a.b_2.e_2 entry, com.b.a.h_2 event) {

                    super.a(entry, event);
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
        try {
            if (animationState == null) {
                return;
            }
            if (TextUtils.isEmpty(animationName)) {
                return;
            }
            // 判断是否能播放新动画
            boolean canPlayNewAnimation = true;
            // The gate applies only while isAnimating is true. While guzhang plays, only another
            // guzhang is refused. While shanliangdengchang plays, guzhang and shanliangdengchang
            // are refused. Red-packet animations accept only red-packet and smog animations. PK
            // animations accept only PK animations. Anything else is always allowed.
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

            // path, json and internal are not used. The animation is always looked up in the main
            // skeletonData.
            com.b.a.a_2 animation = skeletonData.e(animationName);
            if (skeletonData != null && animation != null) {
                animationState.a(0, animationName, force);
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
        try {
            if (animationState == null) {
                return;
            }
            if (TextUtils.isEmpty(animationName)) {
                return;
            }

            // Only animations from the main skeleton data can be played. An unknown name is logged
            // and ignored.
            com.b.a.a_2 animation = skeletonData.e(animationName);
            if (skeletonData != null && animation != null) {
                animationState.a(0, animationName, force);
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
        // This has no null or name checks, so callers must be sure animationState exists. Failures
        // are only printed.
        try {
            animationState.a(0, animationName, force);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playTrackEntry(com.b.a.a_2 entry, boolean force) {
        try {
            animationState.a(0, entry, force);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化骨骼动画数据
     */
    private void loadSkeletonData(String atlasPath, String jsonPath, boolean internal) throws FileNotFoundException {
        if (TextUtils.isEmpty(atlasPath) || TextUtils.isEmpty(jsonPath)) {
            return;
        }

        // This returns early on a cache hit. It only fills skeletonDataCache and never replaces
        // the main skeletonData, so callers still read the main data.
        com.b.a.q skeletonData = skeletonDataCache.get(jsonPath);
        if (skeletonData != null) {
            return;
        }

        long start = System.currentTimeMillis();
        if (internal) {
            v localAtlas = new v(h_2.e.b(atlasPath));
            r localSkeletonJson = new r(localAtlas);
            // Scale is applied here and in loadAssets, but the async loaders below parse at the
            // data's own scale.
            localSkeletonJson.a(scale);
            skeletonData = localSkeletonJson.a(h_2.e.b(jsonPath));
        } else {
            v localAtlas = new v(h_2.e.d(atlasPath));
            r localSkeletonJson = new r(localAtlas);
            localSkeletonJson.a(scale);
            skeletonData = localSkeletonJson.a(h_2.e.d(jsonPath));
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
        if (TextUtils.isEmpty(skinName)) {
            return;
        }

        try {
            loadSkeletonData(atlasPath, jsonPath, internal);
            skeleton.d(skinName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步设置整套皮肤
     */
    public void setSkinAsync(final String atlasPath, final String jsonPath,
                             final boolean internal, final String skinName) {

        // The work is posted to h_2.a and run later, so the skeleton is changed outside the
        // caller's stack. Only IllegalArgumentException is caught there.
        h_2.a
                .a(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            com.b.a.q skeletonData = skeletonDataCache.get(jsonPath);
                            if (skeletonData == null) {
                                if (internal) {
                                    v localAtlas = new v(h_2.e.b(atlasPath));
                                    r localSkeletonJson = new r(localAtlas);
                                    skeletonData = localSkeletonJson.a(h_2.e.b(jsonPath));
                                } else {
                                    v localAtlas = new v(h_2.e.d(atlasPath));
                                    r localSkeletonJson = new r(localAtlas);
                                    skeletonData = localSkeletonJson.a(h_2.e.d(jsonPath));
                                }
                                skeletonDataCache.put(jsonPath, skeletonData);
                            }
                            u skin = skeletonData.c(skinName);
                            skeleton.a(skin);
                        } catch (IllegalArgumentException e) {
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

        h_2.a
                .a(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            com.b.a.q skeletonData = skeletonDataCache.get(jsonPath);
                            if (skeletonData == null) {
                                if (internal) {
                                    v localAtlas = new v(h_2.e.b(atlasPath));
                                    r localSkeletonJson = new r(localAtlas);
                                    skeletonData = localSkeletonJson.a(h_2.e.b(jsonPath));
                                } else {
                                    v localAtlas = new v(h_2.e.d(atlasPath));
                                    r localSkeletonJson = new r(localAtlas);
                                    skeletonData = localSkeletonJson.a(h_2.e.d(jsonPath));
                                }
                                skeletonDataCache.put(jsonPath, skeletonData);
                            }
                            u pendant = skeletonData.c(skinName);
                            if (pendant == null) {
                                return;
                            }
                            // The slot index comes from the main skeleton and is then used to look
                            // up the attachment in the pendant skin. The two skeletons must
                            // therefore order their slots the same way.
                            int index = skeleton.c(slotName);
                            if (index == -1) {
                                return;
                            }
                            com.b.a.a.b_2 attachment = pendant.a(index, attachmentName);
                            if (attachment == null) {
                                return;
                            }
                            skeleton.b(slotName).a(attachment);
                            skeleton.l().a(index, attachmentName, attachment);
                        } catch (IllegalArgumentException e) {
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

        h_2.a
                .a(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            com.b.a.q skeletonData = skeletonDataCache.get(jsonPath);
                            // On a cache hit, the data is still parsed again when skinName and
                            // jsonPath both match this view's own. That reload then replaces the
                            // cache entry.
                            if (skeletonData == null || (skinName.equals(SkeletonView.this.skinName) && SkeletonView
                                    .this.jsonPath
                                    .equals(jsonPath))) {
                                if (internal) {
                                    v localAtlas = new v(h_2.e.b(atlasPath));
                                    r localSkeletonJson = new r(localAtlas);
                                    skeletonData = localSkeletonJson.a(h_2.e.b(jsonPath));
                                } else {
                                    v localAtlas = new v(h_2.e.d(atlasPath));
                                    r localSkeletonJson = new r(localAtlas);
                                    skeletonData = localSkeletonJson.a(h_2.e.d(jsonPath));
                                }
                                skeletonDataCache.put(jsonPath, skeletonData);
                            }
                            u skin = skeletonData.c(skinName);
                            if (skin == null) {
                                return;
                            }

                            int index = -1;
                            // For each slot name, the slot is found by matching toString() of the
                            // skeleton's live slots, falling back to skeleton.c(name). index is
                            // not reset between names, so a name that isn't found keeps the
                            // previous match.
                            for (int i = 0; i < slotName.size(); i++) {
                                com.badlogic.gdx.utils.b_2 allslots = skeleton.j();
                                if (allslots != null && allslots.b > 0) {
                                    for (int j = 0; j < allslots.b; j++) {
                                        com.b.a.v temp = (com.b.a.v) allslots.a(j);
                                        if (temp != null) {
                                            if (slotName.get(i).equals(temp.toString())) {
                                                index = j;
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    index = skeleton.c(slotName.get(i));
                                }
                                if (index == -1) {
                                    continue;
                                }

                                // The attachment is looked up by the slot index in the pendant
                                // data and stored in the main skeleton's skin under the live
                                // index. The two indices can differ.
                                if (skeletonData.b(slotName.get(i)) == null) {
                                    continue;
                                }
                                com.b.a.a.b_2 attachment = skin.a(skeletonData.b(slotName.get(i)).a(), attachmentName
                                        .get(i));
                                if (attachment != null) {
                                    skeleton.b(slotName.get(i)).a(attachment);
                                    skeleton.l()
                                            .a(index, attachmentName.get(i), attachment);
                                }
                            }
                        } catch (Exception e) {
                            Logger.info("setPartialSkins", e.getMessage());
                            // A failure while processing one slot stops all the slots that remain.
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
        try {
            loadSkeletonData(atlasPath, jsonPath, internal);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The skin is read from the main skeletonData, not from the data just loaded for jsonPath.
        final u skin = skeletonData.c(skinName);
        if (skin == null) {
            return;
        }
        int index = skeleton.c(slotName);
        if (index == -1) {
            return;
        }
        com.b.a.a.b_2 attachment = skin.a(index, attachmentName);
        if (attachment == null) {
            return;
        }
        skeleton.b(slotName).a(attachment);
        skeleton.l().a(index, attachmentName, attachment);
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
        final u skin = skeletonData.c(skinName);
        if (skin == null) {
            return;
        }

        // slotName and attachmentName are read in pairs by position. attachmentName must have at
        // least as many entries as slotName.
        for (int i = 0; i < slotName.size(); i++) {
            int index = skeleton.c(slotName.get(i));
            if (index == -1) {
                continue;
            }
            com.b.a.a.b_2 attachment = skin.a(index, attachmentName.get(i));
            if (attachment != null) {
                skeleton.b(slotName.get(i)).a(attachment);
                skeleton.l().a(index, attachmentName.get(i), attachment);
            }
        }
    }

    /**
     * 获取当前人物的所有皮肤
     */
    public com.badlogic.gdx.utils.b_2<u> getSkins() {
        if (skeletonData == null) {
            return null;
        }
        return skeletonData.d();
    }

    /**
     * 获取当前人物的所有动画
     */
    public com.badlogic.gdx.utils.b_2<com.b.a.a_2> getAnimations() {
        if (skeletonData == null) {
            return null;
        }
        return skeletonData.f();
    }

    /**
     * 获取当前人物的所有事件
     */
    public com.badlogic.gdx.utils.b_2<w> getEvents() {
        if (skeletonData == null) {
            return null;
        }
        return skeletonData.b();
    }

    /**
     * 是否已存在此动画
     */
    public boolean hasAnimation(String animationName) {
        // This throws if skeletonData was never loaded.
        return skeletonData.e(animationName) != null;
    }
}
