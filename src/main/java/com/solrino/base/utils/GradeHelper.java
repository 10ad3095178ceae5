/*
 * Maps a user's numeric level, and for some lookups a user id, to Android resource ids or resolved
 * colours for badges, avatar frames, text colours, profile cards, enter-room decorations and chat
 * bubble widths. Most lookups read FeatureFlags.newLevelRule on every call and choose between two
 * ladders: the flagged one changes tier at 20, 40 and 60, then every ten levels, while the legacy
 * one packs the same resources into five-level steps between 30 and 80. Switch-based lookups first
 * floor the level to a multiple of ten through getLevelBucket. Badge icon sets are read from typed
 * arrays into a shared static cache, and the id modulo four picks one of four images.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.content.res.TypedArray;

import com.solrino.base.AppContextHolder;
import com.solrino.base.R;
import com.solrino.config.FeatureFlags;
import com.solrino.library.utils.display.DensityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户等级
 *
 */
public class GradeHelper {

    /**
     * The one shared instance, created by the first getInstance call. The class declares no
     * instance fields, so every method returns the same result whichever reference it is called
     * through.
     */
    private static GradeHelper instance;
    /**
     * Number of icon variants kept per badge tier. loadLevelArray sizes each cached array to it,
     * and it equals the literal divisor 4 in getAvatarIndex, so a non-negative id always indexes
     * inside a cached array; the two values have to change together.
     */
    private static final int HEAD_COUNT = 4;

    /**
     * Tier edges compared against the level in the ladders below, and case labels for the
     * multiples of ten that getLevelBucket returns. The values ending in five (35, 45, 55, 65, 75)
     * are read only by legacy-path ladders and can never match a switch case, because a bucket is
     * always a multiple of ten.
     */
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_10 = 10;
    public static final int LEVEL_20 = 20;
    public static final int LEVEL_30 = 30;
    public static final int LEVEL_35 = 35;
    public static final int LEVEL_40 = 40;
    public static final int LEVEL_45 = 45;
    public static final int LEVEL_50 = 50;
    public static final int LEVEL_55 = 55;
    public static final int LEVEL_60 = 60;
    public static final int LEVEL_65 = 65;
    public static final int LEVEL_70 = 70;
    public static final int LEVEL_75 = 75;
    public static final int LEVEL_80 = 80;
    public static final int LEVEL_90 = 90;
    public static final int LEVEL_100 = 100;
    public static final int LEVEL_110 = 110;
    public static final int LEVEL_120 = 120;
    public static final int LEVEL_130 = 130;
    public static final int LEVEL_140 = 140;
    public static final int LEVEL_150 = 150;
    public static final int LEVEL_160 = 160;
    public static final int LEVEL_170 = 170;
    public static final int LEVEL_180 = 180;
    public static final int LEVEL_190 = 190;
    public static final int LEVEL_200 = 200;
    public static final int LEVEL_210 = 210;
    public static final int LEVEL_220 = 220;
    public static final int LEVEL_230 = 230;
    public static final int LEVEL_240 = 240;
    public static final int LEVEL_250 = 250;
    public static final int LEVEL_260 = 260;
    public static final int LEVEL_270 = 270;
    public static final int LEVEL_280 = 280;
    public static final int LEVEL_290 = 290;
    public static final int LEVEL_300 = 300;


    /**
     * Badge icon ids per tier, keyed by the tier's lowest flagged-rule level: 0, 20, 40, then 60
     * to 300 in steps of ten, 28 keys in all. Each value is an array of HEAD_COUNT ids read from
     * one typed array. Both badge methods load the same typed array for a given key, so a key
     * filled by one path is also correct for the other. Entries are added on first use and nothing
     * in this class removes them, so later lookups for a tier skip the resource read.
     */
    private static final Map<Integer, Integer[]> levelArrayCache = new HashMap<>(50);


    /**
     * Private, so instances come only from getInstance.
     */
    private GradeHelper() {
    }

    /**
     * Creates the instance on first use. The second null check runs under the class lock, so a
     * thread that saw null outside the lock but enters after another thread has finished creating
     * the instance returns that instance instead of making a new one.
     */
    public static GradeHelper getInstance() {
        if (instance == null) {
            synchronized (GradeHelper.class) {
                if (instance == null) {
                    instance = new GradeHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Chooses one of the chat-list avatar heads by the id modulo four; for example uid 10 gives
     * index 2, the third entry of R.array.chat_list_heads. The lookup goes through the context
     * that AppContextHolder returns.
     */
    public int getChatHeadRes(Context context, long uid) {
       return getResIdFromArray(AppContextHolder.getInstance().getContext(), R.array.chat_list_heads, uid);
    }

    /**
     * Opens the requested typed array, reads the resource id at index uid modulo four, then
     * recycles the array. The return value is 0 when the slot at that index holds no resource id,
     * because 0 is the default passed to getResourceId.
     */
    public int getResIdFromArray(Context context, int arrayRes, long uid) {
        int avatar = 0;
        TypedArray arrays = AppContextHolder.getInstance().getContext().getResources().obtainTypedArray(arrayRes);
        int resId = arrays.getResourceId(getAvatarIndex(uid), avatar);
        // The id has already been copied into an int, so recycling here is safe; a recycled
        // TypedArray must not be read again.
        arrays.recycle();
        return resId;
    }

    /**
     * Returns the tier's badge icon as the first element and a resolved background colour int as
     * the second. With the flag off the whole call goes to getLevelBadgeByRange. With the flag on,
     * the level is floored to tens, and each case caches its tier's typed array on first use and
     * then picks a variant by job modulo four. For example, level 37 floors to 30, joins the
     * LEVEL_20 case, loads R.array.chat_list_level_40 under key 20, and job 6 takes index 2.
     */
    public Pair2<Integer, Integer> getLevelBadge(Context context, long job, int level, boolean isAnchor) {
        if (!FeatureFlags.newLevelRule) {
            return getLevelBadgeByRange(context, job, level, isAnchor);
        }
        int icon = 0;
        int bgColor = 0;
        // Under the flagged rule getCommentColor returns -1 for levels at or below 0. The check
        // keeps that -1 away from getColor, which throws Resources.NotFoundException for an id it
        // cannot find, and leaves bgColor at 0 for such users.
        int commentColor = getCommentColor(level);
        if (commentColor != -1) {
            bgColor = context.getResources().getColor(commentColor);
        }
        // Any level of 300 or more floors to at least 300, and no case below lists that value, so
        // it falls through to the default branch.
        int levelRes = getLevelBucket(level);
        switch (levelRes) {
            // Levels 0 to 19 share key 0, and so do negative levels, which floor to 0. Keys name
            // where a tier starts, not which typed array it uses: through key 90 each typed array
            // is named after the next tier (key 0 reads chat_list_level_20, key 60 reads
            // chat_list_level_70), and from key 110 the names match the keys.
            case LEVEL_0:
            case LEVEL_10:
                // The load has to come before getCachedLevelIcon. Without it, the first request
                // for a tier would find no cached array and get the fallback drawable instead of a
                // tier icon.
                if (!levelArrayCache.containsKey(0)) {
                    loadLevelArray(0, R.array.chat_list_level_20);
                }
                // job modulo four picks the variant; for example job 7 gives index 3, the last of
                // the four cached ids.
                icon = getCachedLevelIcon(0, job);
                break;
            case LEVEL_20:
            case LEVEL_30:
                if (!levelArrayCache.containsKey(20)) {
                    loadLevelArray(20, R.array.chat_list_level_40);
                }
                icon = getCachedLevelIcon(20, job);
                break;
            case LEVEL_40:
            case LEVEL_50:
                if (!levelArrayCache.containsKey(40)) {
                    loadLevelArray(40, R.array.chat_list_level_60);
                }
                icon = getCachedLevelIcon(40, job);
                break;
            // From 60 upward each ten-level bucket is its own tier with its own cache key.
            case LEVEL_60:
                if (!levelArrayCache.containsKey(60)) {
                    loadLevelArray(60, R.array.chat_list_level_70);
                }
                icon = getCachedLevelIcon(60, job);
                break;
            case LEVEL_70:
                if (!levelArrayCache.containsKey(70)) {
                    loadLevelArray(70, R.array.chat_list_level_80);
                }
                icon = getCachedLevelIcon(70, job);
                break;
            case LEVEL_80:
                if (!levelArrayCache.containsKey(80)) {
                    loadLevelArray(80, R.array.chat_list_level_90);
                }
                icon = getCachedLevelIcon(80, job);
                break;
            case LEVEL_90:
                if (!levelArrayCache.containsKey(90)) {
                    loadLevelArray(90, R.array.chat_list_level_100);
                }
                icon = getCachedLevelIcon(90, job);
                break;
            // Key 100 reads the _100_h typed array; the plain _100 array is the one loaded under
            // key 90.
            case LEVEL_100:
                if (!levelArrayCache.containsKey(100)) {
                    loadLevelArray(100, R.array.chat_list_level_100_h);
                }
                icon = getCachedLevelIcon(100, job);
                break;
            case LEVEL_110:
                if (!levelArrayCache.containsKey(110)) {
                    loadLevelArray(110, R.array.chat_list_level_110);
                }
                icon = getCachedLevelIcon(110, job);
                break;
            case LEVEL_120:
                if (!levelArrayCache.containsKey(120)) {
                    loadLevelArray(120, R.array.chat_list_level_120);
                }
                icon = getCachedLevelIcon(120, job);
                break;
            case LEVEL_130:
                if (!levelArrayCache.containsKey(130)) {
                    loadLevelArray(130, R.array.chat_list_level_130);
                }
                icon = getCachedLevelIcon(130, job);
                break;
            case LEVEL_140:
                if (!levelArrayCache.containsKey(140)) {
                    loadLevelArray(140, R.array.chat_list_level_140);
                }
                icon = getCachedLevelIcon(140, job);
                break;
            case LEVEL_150:
                if (!levelArrayCache.containsKey(150)) {
                    loadLevelArray(150, R.array.chat_list_level_150);
                }
                icon = getCachedLevelIcon(150, job);
                break;
            case LEVEL_160:
                if (!levelArrayCache.containsKey(160)) {
                    loadLevelArray(160, R.array.chat_list_level_160);
                }
                icon = getCachedLevelIcon(160, job);
                break;
            case LEVEL_170:
                if (!levelArrayCache.containsKey(170)) {
                    loadLevelArray(170, R.array.chat_list_level_170);
                }
                icon = getCachedLevelIcon(170, job);
                break;
            case LEVEL_180:
                if (!levelArrayCache.containsKey(180)) {
                    loadLevelArray(180, R.array.chat_list_level_180);
                }
                icon = getCachedLevelIcon(180, job);
                break;
            case LEVEL_190:
                if (!levelArrayCache.containsKey(190)) {
                    loadLevelArray(190, R.array.chat_list_level_190);
                }
                icon = getCachedLevelIcon(190, job);
                break;
            case LEVEL_200:
                if (!levelArrayCache.containsKey(200)) {
                    loadLevelArray(200, R.array.chat_list_level_200);
                }
                icon = getCachedLevelIcon(200, job);
                break;
            case LEVEL_210:
                if (!levelArrayCache.containsKey(210)) {
                    loadLevelArray(210, R.array.chat_list_level_210);
                }
                icon = getCachedLevelIcon(210, job);
                break;
            case LEVEL_220:
                if (!levelArrayCache.containsKey(220)) {
                    loadLevelArray(220, R.array.chat_list_level_220);
                }
                icon = getCachedLevelIcon(220, job);
                break;
            case LEVEL_230:
                if (!levelArrayCache.containsKey(230)) {
                    loadLevelArray(230, R.array.chat_list_level_230);
                }
                icon = getCachedLevelIcon(230, job);
                break;
            case LEVEL_240:
                if (!levelArrayCache.containsKey(240)) {
                    loadLevelArray(240, R.array.chat_list_level_240);
                }
                icon = getCachedLevelIcon(240, job);
                break;
            case LEVEL_250:
                if (!levelArrayCache.containsKey(250)) {
                    loadLevelArray(250, R.array.chat_list_level_250);
                }
                icon = getCachedLevelIcon(250, job);
                break;
            case LEVEL_260:
                if (!levelArrayCache.containsKey(260)) {
                    loadLevelArray(260, R.array.chat_list_level_260);
                }
                icon = getCachedLevelIcon(260, job);
                break;
            case LEVEL_270:
                if (!levelArrayCache.containsKey(270)) {
                    loadLevelArray(270, R.array.chat_list_level_270);
                }
                icon = getCachedLevelIcon(270, job);
                break;
            case LEVEL_280:
                if (!levelArrayCache.containsKey(280)) {
                    loadLevelArray(280, R.array.chat_list_level_280);
                }
                icon = getCachedLevelIcon(280, job);
                break;
            case LEVEL_290:
                if (!levelArrayCache.containsKey(290)) {
                    loadLevelArray(290, R.array.chat_list_level_290);
                }
                icon = getCachedLevelIcon(290, job);
                break;
            // Covers bucket 300 and everything above it, because no LEVEL_300 case is listed;
            // levels 300 and 999 both use key 300.
            default:
                if (!levelArrayCache.containsKey(300)) {
                    loadLevelArray(300, R.array.chat_list_level_300);
                }
                icon = getCachedLevelIcon(300, job);
                break;
        }
        // The second element is a colour value already resolved through getColor, not a resource
        // id. getLevelBadgeByUser, by contrast, returns the resource id unresolved.
        return new Pair2<>(icon, bgColor);
    }

    /**
     * Returns the icon at index job modulo four from the array cached under cacheKey. It falls
     * back to R.drawable.live_lv_head_a_one when no array is cached under that key or the index is
     * not below the array length. Cached arrays always have HEAD_COUNT slots, so for any
     * non-negative job the index is 0 to 3 and passes the length check.
     */
    private int getCachedLevelIcon(int cacheKey, long job) {
        Integer[] icons = levelArrayCache.get(cacheKey);
        int index = getAvatarIndex(job);
        if (icons != null && index < icons.length) {
            return icons[index];
        }
        return R.drawable.live_lv_head_a_one;
    }

    /**
     * Copies up to HEAD_COUNT ids from the typed array into a fresh array and stores it under
     * cacheKey. Math.min keeps the loop inside both arrays; a six-item typed array contributes
     * only its first four ids. A slot with no resource id is stored as 0, the default passed to
     * getResourceId.
     */
    private void loadLevelArray(int cacheKey, int arrayRes) {
        TypedArray arrays = AppContextHolder.getInstance().getContext().getResources().obtainTypedArray(arrayRes);
        Integer[] icons = new Integer[HEAD_COUNT];
        int maxCount = Math.min(icons.length, arrays.length());
        for (int i = 0; i < maxCount; i++) {
            icons[i] = arrays.getResourceId(i, 0);
        }
        // The array is stored before the TypedArray is recycled, which is safe because the ids
        // were copied out as plain ints.
        levelArrayCache.put(cacheKey, icons);
        arrays.recycle();
    }

    /**
     * Legacy tier choice: walks ascending thresholds and stops at the first one the level is
     * below. Between 30 and 80 the tiers are only five levels wide, so a level reaches a higher
     * icon set sooner than under the flagged rule. For example, level 65 lands on key 120 here but
     * on key 60 in getLevelBadge. Cache keys and typed arrays are the same ones getLevelBadge
     * uses.
     */
    public Pair2<Integer, Integer> getLevelBadgeByRange(Context context, long job, int level, boolean isAnchor) {
        int icon = 0;
        int bgColor = 0;
        // The colour is resolved without a -1 check. getCommentColor reads the flag on its own, so
        // when this method is reached from getLevelBadge with the flag off, it uses the legacy
        // table, which never returns -1.
        bgColor = context.getResources().getColor(getCommentColor(level));
        // Levels below 20, including 0 and negatives, use key 0, the same as the flagged rule.
        if (level < 20) {
            if (!levelArrayCache.containsKey(0)) {
                loadLevelArray(0, R.array.chat_list_level_20);
            }
            icon = getCachedLevelIcon(0, job);
        } else if (level < 30) {
            if (!levelArrayCache.containsKey(20)) {
                loadLevelArray(20, R.array.chat_list_level_40);
            }
            icon = getCachedLevelIcon(20, job);
        } else if (level < 35) {
            if (!levelArrayCache.containsKey(40)) {
                loadLevelArray(40, R.array.chat_list_level_60);
            }
            icon = getCachedLevelIcon(40, job);
        } else if (level < 40) {
            if (!levelArrayCache.containsKey(60)) {
                loadLevelArray(60, R.array.chat_list_level_70);
            }
            icon = getCachedLevelIcon(60, job);
        } else if (level < 45) {
            if (!levelArrayCache.containsKey(70)) {
                loadLevelArray(70, R.array.chat_list_level_80);
            }
            icon = getCachedLevelIcon(70, job);
        } else if (level < 50) {
            if (!levelArrayCache.containsKey(80)) {
                loadLevelArray(80, R.array.chat_list_level_90);
            }
            icon = getCachedLevelIcon(80, job);
        } else if (level < 55) {
            if (!levelArrayCache.containsKey(90)) {
                loadLevelArray(90, R.array.chat_list_level_100);
            }
            icon = getCachedLevelIcon(90, job);
        } else if (level < 60) {
            if (!levelArrayCache.containsKey(100)) {
                loadLevelArray(100, R.array.chat_list_level_100_h);
            }
            icon = getCachedLevelIcon(100, job);
        } else if (level < 65) {
            if (!levelArrayCache.containsKey(110)) {
                loadLevelArray(110, R.array.chat_list_level_110);
            }
            icon = getCachedLevelIcon(110, job);
        } else if (level < 70) {
            if (!levelArrayCache.containsKey(120)) {
                loadLevelArray(120, R.array.chat_list_level_120);
            }
            icon = getCachedLevelIcon(120, job);
        } else if (level < 75) {
            if (!levelArrayCache.containsKey(130)) {
                loadLevelArray(130, R.array.chat_list_level_130);
            }
            icon = getCachedLevelIcon(130, job);
        } else if (level < 80) {
            if (!levelArrayCache.containsKey(140)) {
                loadLevelArray(140, R.array.chat_list_level_140);
            }
            icon = getCachedLevelIcon(140, job);
        } else if (level < 90) {
            if (!levelArrayCache.containsKey(150)) {
                loadLevelArray(150, R.array.chat_list_level_150);
            }
            icon = getCachedLevelIcon(150, job);
        } else if (level < 100) {
            if (!levelArrayCache.containsKey(160)) {
                loadLevelArray(160, R.array.chat_list_level_160);
            }
            icon = getCachedLevelIcon(160, job);
        } else if (level < 110) {
            if (!levelArrayCache.containsKey(170)) {
                loadLevelArray(170, R.array.chat_list_level_170);
            }
            icon = getCachedLevelIcon(170, job);
        } else if (level < 120) {
            if (!levelArrayCache.containsKey(180)) {
                loadLevelArray(180, R.array.chat_list_level_180);
            }
            icon = getCachedLevelIcon(180, job);
        } else if (level < 130) {
            if (!levelArrayCache.containsKey(190)) {
                loadLevelArray(190, R.array.chat_list_level_190);
            }
            icon = getCachedLevelIcon(190, job);
        } else if (level < 140) {
            if (!levelArrayCache.containsKey(200)) {
                loadLevelArray(200, R.array.chat_list_level_200);
            }
            icon = getCachedLevelIcon(200, job);
        } else if (level < 150) {
            if (!levelArrayCache.containsKey(210)) {
                loadLevelArray(210, R.array.chat_list_level_210);
            }
            icon = getCachedLevelIcon(210, job);
        } else if (level < 160) {
            if (!levelArrayCache.containsKey(220)) {
                loadLevelArray(220, R.array.chat_list_level_220);
            }
            icon = getCachedLevelIcon(220, job);
        } else if (level < 170) {
            if (!levelArrayCache.containsKey(230)) {
                loadLevelArray(230, R.array.chat_list_level_230);
            }
            icon = getCachedLevelIcon(230, job);
        } else if (level < 180) {
            if (!levelArrayCache.containsKey(240)) {
                loadLevelArray(240, R.array.chat_list_level_240);
            }
            icon = getCachedLevelIcon(240, job);
        } else if (level < 190) {
            if (!levelArrayCache.containsKey(250)) {
                loadLevelArray(250, R.array.chat_list_level_250);
            }
            icon = getCachedLevelIcon(250, job);
        } else if (level < 200) {
            if (!levelArrayCache.containsKey(260)) {
                loadLevelArray(260, R.array.chat_list_level_260);
            }
            icon = getCachedLevelIcon(260, job);
        } else if (level < 210) {
            if (!levelArrayCache.containsKey(270)) {
                loadLevelArray(270, R.array.chat_list_level_270);
            }
            icon = getCachedLevelIcon(270, job);
        } else if (level < 220) {
            if (!levelArrayCache.containsKey(280)) {
                loadLevelArray(280, R.array.chat_list_level_280);
            }
            icon = getCachedLevelIcon(280, job);
        } else if (level < 230) {
            if (!levelArrayCache.containsKey(290)) {
                loadLevelArray(290, R.array.chat_list_level_290);
            }
            icon = getCachedLevelIcon(290, job);
        } else {
            if (!levelArrayCache.containsKey(300)) {
                loadLevelArray(300, R.array.chat_list_level_300);
            }
            icon = getCachedLevelIcon(300, job);
        }
        return new Pair2<>(icon, bgColor);
    }

    /**
     * 用户等级头像 背景色
     *
     * @param level .
     * @return .
     */
    public int getLevelBgColor(int level) {
        // Returns a background colour resource id, not a resolved colour. Under the flagged rule
        // there are 13 bands with edges at 20, 40, 60, 70, 80, 90, 100, 120, 140, 160, 180 and
        // 200. Level 85 stops at the LEVEL_90 test and takes the sixth colour. Levels below 20,
        // including negatives, take the first colour, and 200 and above take the last.
        if (FeatureFlags.newLevelRule) {
            return level < LEVEL_20 ? R.color.color_33FA81AA :
                    level < LEVEL_40 ? R.color.color_33FFDD6F :
                            level < LEVEL_60 ? R.color.color_33FF8C8C :
                                    level < LEVEL_70 ? R.color.color_3356D6C4 :
                                            level < LEVEL_80 ? R.color.color_339EBBFB :
                                                    level < LEVEL_90 ? R.color.color_33C8AEF0 :
                                                            level < LEVEL_100 ? R.color.color_33FF9B70 :
                                                                    level < LEVEL_120 ? R.color.color_33FFABA8 :
                                                                            level < LEVEL_140 ? R.color.color_337ADCBC :
                                                                                    level < LEVEL_160 ? R.color.color_338BCCEE :
                                                                                            level < LEVEL_180 ? R.color.color_33AFC1FF :
                                                                                                    level < LEVEL_200 ? R.color.color_33DAACEE :
                                                                                                            R.color.color_33FFA0A0;
        }
        // With the flag off, the finer legacy bands below apply.
        return getLevelBgColorFallback(level);
    }

    /**
     * Legacy background colours. The bands split at 30, 50 and 55 as well, and the ladder ends at
     * 120, so every level of 120 or more shares the top colour. Each resource is named after the
     * exclusive upper edge of its band; for example, level 52 stops at LEVEL_55 and gets
     * color_level_55_for_pika_bg.
     */
    private int getLevelBgColorFallback(int level) {
        return level < LEVEL_20 ? R.color.color_level_20_for_pika_bg :
                level < LEVEL_30 ? R.color.color_level_30_for_pika_bg :
                        level < LEVEL_40 ? R.color.color_level_40_for_pika_bg :
                                level < LEVEL_50 ? R.color.color_level_50_for_pika_bg :
                                        level < LEVEL_55 ? R.color.color_level_55_for_pika_bg :
                                                level < LEVEL_60 ? R.color.color_level_60_for_pika_bg :
                                                        level < LEVEL_70 ? R.color.color_level_70_for_pika_bg :
                                                                level < LEVEL_80 ? R.color.color_level_80_for_pika_bg :
                                                                        level < LEVEL_90 ? R.color.color_level_90_for_pika_bg :
                                                                                level < LEVEL_100 ? R.color.color_level_100_for_pika_bg :
                                                                                        level < LEVEL_110 ? R.color.color_level_110_for_pika_bg :
                                                                                                level < LEVEL_120 ? R.color.color_level_120_for_pika_bg :
                                                                                                        R.color.color_level_top_for_pika_bg;
    }

    /**
     * 用户头像挂件
     *
     * @param level .
     * @return .
     */
    public int getHeadPortraitRes(int level) {
        // Returns the avatar-frame drawable and never reads the flag, so both rules give the same
        // result. Each drawable is named after the exclusive upper edge of its band: level 119
        // gets grade_head_headportrait_120, and 200 and above get the _max frame.
        return level < LEVEL_20 ? R.drawable.grade_head_headportrait_20 :
                level < LEVEL_40 ? R.drawable.grade_head_headportrait_40 :
                        level < LEVEL_60 ? R.drawable.grade_head_headportrait_60 :
                                level < LEVEL_70 ? R.drawable.grade_head_headportrait_70 :
                                        level < LEVEL_80 ? R.drawable.grade_head_headportrait_80 :
                                                level < LEVEL_90 ? R.drawable.grade_head_headportrait_90 :
                                                        level < LEVEL_100 ? R.drawable.grade_head_headportrait_100 :
                                                                level < LEVEL_120 ? R.drawable.grade_head_headportrait_120 :
                                                                        level < LEVEL_140 ? R.drawable.grade_head_headportrait_140 :
                                                                                level < LEVEL_160 ? R.drawable.grade_head_headportrait_160 :
                                                                                        level < LEVEL_180 ? R.drawable.grade_head_headportrait_180 :
                                                                                                level < LEVEL_200 ? R.drawable.grade_head_headportrait_200 :
                                                                                                        R.drawable.grade_head_headportrait_max;
    }

    /**
     * 用户等级 对应的彩条
     *
     * @param level .
     * @return .
     */
    public int getColourBarRes(int level) {
        // Uses the same thresholds as getHeadPortraitRes, so a level gets the colour bar and the
        // frame of the same band; level 65 gets the _70 version of both. Both tables must be
        // edited together to stay aligned.
        return level < LEVEL_20 ? R.drawable.grade_head_colourbar_20 :
                level < LEVEL_40 ? R.drawable.grade_head_colourbar_40 :
                        level < LEVEL_60 ? R.drawable.grade_head_colourbar_60 :
                                level < LEVEL_70 ? R.drawable.grade_head_colourbar_70 :
                                        level < LEVEL_80 ? R.drawable.grade_head_colourbar_80 :
                                                level < LEVEL_90 ? R.drawable.grade_head_colourbar_90 :
                                                        level < LEVEL_100 ? R.drawable.grade_head_colourbar_100 :
                                                                level < LEVEL_120 ? R.drawable.grade_head_colourbar_120 :
                                                                        level < LEVEL_140 ? R.drawable.grade_head_colourbar_140 :
                                                                                level < LEVEL_160 ? R.drawable.grade_head_colourbar_160 :
                                                                                        level < LEVEL_180 ? R.drawable.grade_head_colourbar_180 :
                                                                                                level < LEVEL_200 ? R.drawable.grade_head_colourbar_200 :
                                                                                                        R.drawable.grade_head_colourbar_max;
    }

    /**
     * 用户等级 对应的颜色
     *
     * @param level .
     * @return 颜色的res
     */
    public int getLevelColor(int level) {
        // Text colour resource id under the flagged rule. It uses the same band edges as
        // getLevelBgColor, so text and background change colour at the same levels. The 13 colours
        // appear in the same order as in the legacy table, but the bands are wider: level 45 gets
        // color_FF8C8C here because it is under 60, while the legacy table gives color_56D6C4
        // because it is under 50.
        if (FeatureFlags.newLevelRule) {
            return level < LEVEL_20 ? R.color.color_FA81AA :
                    level < LEVEL_40 ? R.color.color_FFDD6F :
                            level < LEVEL_60 ? R.color.color_FF8C8C :
                                    level < LEVEL_70 ? R.color.color_56D6C4 :
                                            level < LEVEL_80 ? R.color.color_9EBBFB :
                                                    level < LEVEL_90 ? R.color.color_C8AEF0 :
                                                            level < LEVEL_100 ? R.color.color_FF9B70 :
                                                                    level < LEVEL_120 ? R.color.color_FFABA8 :
                                                                            level < LEVEL_140 ? R.color.color_7ADCBC :
                                                                                    level < LEVEL_160 ? R.color.color_8BCCEE :
                                                                                            level < LEVEL_180 ? R.color.color_AFC1FF :
                                                                                                    level < LEVEL_200 ? R.color.color_DAACEE :
                                                                                                            R.color.color_FFA0A0;
        }
        // With the flag off, the legacy band edges apply.
        return getLevelColorLegacy(level);
    }

    /**
     * Public, so callers can ask for the legacy colour whatever the flag says. The band edges are
     * 20, 30, 40, 50, 55, 60, 70, 80, 90, 100, 110 and 120. For example, level 112 falls under 120
     * and gets color_DAACEE, and every level from 120 up gets color_FFA0A0.
     */
    public int getLevelColorLegacy(int level) {
        return level < LEVEL_20 ? R.color.color_FA81AA : level < LEVEL_30 ? R.color.color_FFDD6F :
                level < LEVEL_40 ? R.color.color_FF8C8C :
                        level < LEVEL_50 ? R.color.color_56D6C4 :
                                level < LEVEL_55 ? R.color.color_9EBBFB :
                                        level < LEVEL_60 ? R.color.color_C8AEF0 :
                                                level < LEVEL_70 ? R.color.color_FF9B70 :
                                                        level < LEVEL_80 ? R.color.color_FFABA8 :
                                                                level < LEVEL_90 ? R.color.color_7ADCBC :
                                                                        level < LEVEL_100 ? R.color.color_8BCCEE :
                                                                                level < LEVEL_110 ? R.color.color_AFC1FF
                                                                                        :
                                                                                        level < LEVEL_120
                                                                                                ?
                                                                                                R.color.color_DAACEE
                                                                                                :
                                                                                                R.color.color_FFA0A0;
    }

    /**
     * 用户等级 对应的背景
     *
     * @param level .
     * @return 背景的res
     */
    public int getLevelBackgroundRes(int level) {
        // Reads no flag. The paired tests with the same result make the bands twenty levels wide
        // below 60: 0 to 19 pink, 20 to 39 yellow, 40 to 59 red. Above that, each ten-level band
        // gets one colour up to 99, and 100 and above share the colourful background. Negative
        // levels get pink.
        return level < LEVEL_10 ? R.drawable.round_rect_user_level_pink :
                level < LEVEL_20 ? R.drawable.round_rect_user_level_pink :
                        level < LEVEL_30 ? R.drawable.round_rect_user_level_yellow :
                                level < LEVEL_40 ? R.drawable.round_rect_user_level_yellow :
                                        level < LEVEL_50 ? R.drawable.round_rect_user_level_red :
                                                level < LEVEL_60 ? R.drawable.round_rect_user_level_red :
                                                        level < LEVEL_70 ? R.drawable.round_rect_user_level_green :
                                                                level < LEVEL_80 ? R.drawable.round_rect_user_level_blue :
                                                                        level < LEVEL_90 ? R.drawable.round_rect_user_level_violet :
                                                                                level < LEVEL_100 ? R.drawable.round_rect_user_level_orange :
                                                                                        R.drawable.libary_level_colorful_bg;

    }

    /**
     * 等级 对应 不同渐变颜色
     *
     * @param level .
     * @return 渐变颜色的res
     */
    public int getLevelGradientRes(int level) {
        // Reads no flag. The bands are 0 to 9, 10 to 19, 20 to 29, 30 to 39, 40 to 59, 60 to 79,
        // and 80 and above. Negative levels fall into the first band.
        return level < LEVEL_10 ? R.drawable.rect_gradient_991d1717_001d1717_0 :
                level < LEVEL_20 ? R.drawable.rect_gradient_66fcb932_00403232_0 :
                        level < LEVEL_30 ? R.drawable.rect_gradient_99e95b50_00e95b50_0 :
                                level < LEVEL_40 ? R.drawable.rect_gradient_596ee0d2_006ee0d2_0 :
                                        level < LEVEL_60 ? R.drawable.rect_gradient_60ff9950_00ff9950_0 :
                                                level < LEVEL_80 ? R.drawable.rect_gradient_6087b3ff_0087b3ff_0 :
                                                        R.drawable.rect_gradient_99e95b50_66fcb932_1aee0d2_0;
    }

    /**
     * 根据id确定位于头像资源数组的索引
     * 按照余数4，拿到4张图中的一张
     *
     * @param job .
     * @return .
     */
    private int getAvatarIndex(long job) {
        // Java's remainder keeps the sign of the dividend, so job -5 gives -1 and only
        // non-negative ids land in 0 to 3. The cast to int is safe because the remainder is always
        // between -3 and 3.
        return (int) (job % 4);
    }


    /**
     * Returns the enter-room badge icon and message background drawable. isInvisible takes
     * priority over the level under both rules and returns the same invisible pair, so the flag
     * only changes the result for visible users.
     */
    public Pair2<Integer, Integer> getGradeBadge(int level, boolean isInvisible) {
        if (FeatureFlags.newLevelRule) {
            if (isInvisible) {
                return new Pair2<>(R.drawable.icon_live_inside_grade_invisible, R.drawable.bg_privileger_add_msg_invisible);
            } else {
                return getGradeIconPair(level);
            }
        }
        if (isInvisible) {
            return new Pair2<>(R.drawable.icon_live_inside_grade_invisible, R.drawable.bg_privileger_add_msg_invisible);
        }
        return getGradeIconPairLegacy(level);
    }

    /**
     * Flagged-rule badge pairs, chosen by the floored level. Levels 0 to 39, plus negatives, share
     * the above20 pair, and 40 to 59 share the above40 pair. Above that, each ten-level bucket has
     * its own pair up to 290, and 300 and above take the default. Band grouping matches
     * getLevelEnterColor, so badge and text colour change at the same levels.
     */
    public Pair2<Integer, Integer> getGradeIconPair(int level) {
        int gradeIcon = 0;
        int gradeIconBg = 0;
        int levelType = getLevelBucket(level);
        switch (levelType) {
            case LEVEL_0:
            case LEVEL_10:
            case LEVEL_20:
            case LEVEL_30:
                gradeIcon = R.drawable.icon_live_inside_grade_above20;
                gradeIconBg = R.drawable.bg_privileger_add_msg_level_above20;
                break;
            case LEVEL_40:
            case LEVEL_50:
                gradeIcon = R.drawable.icon_live_inside_grade_above40;
                gradeIconBg = R.drawable.bg_privileger_add_msg_level_above40;
                break;
            case LEVEL_60:
                gradeIcon = R.drawable.icon_live_inside_grade_above60;
                gradeIconBg = R.drawable.bg_privileger_add_msg_level_above60;
                break;
            case LEVEL_70:
                gradeIcon = R.drawable.icon_live_inside_grade_above70;
                gradeIconBg = R.drawable.bg_privileger_add_msg_level_above70;
                break;
            case LEVEL_80:
                gradeIcon = R.drawable.icon_live_inside_grade_above80;
                gradeIconBg = R.drawable.bg_privileger_add_msg_level_above80;
                break;
            case LEVEL_90:
                gradeIcon = R.drawable.icon_live_inside_grade_above90;
                gradeIconBg = R.drawable.bg_privileger_add_msg_level_above90;
                break;
            case LEVEL_100:
                gradeIcon = R.drawable.icon_live_inside_grade_above100;
                gradeIconBg = R.drawable.bg_privileger_add_msg_level_above100;
                break;
            // From bucket 110 the pairs come from the live_lv_enter_head and live_lv_enter_bg
            // drawables instead of the icon_live_inside_grade ones.
            case LEVEL_110:
                gradeIcon = R.drawable.live_lv_enter_head_n;
                gradeIconBg = R.drawable.live_lv_enter_bg_n;
                break;
            case LEVEL_120:
                gradeIcon = R.drawable.live_lv_enter_head_o;
                gradeIconBg = R.drawable.live_lv_enter_bg_o;
                break;
            case LEVEL_130:
                gradeIcon = R.drawable.live_lv_enter_head_p;
                gradeIconBg = R.drawable.live_lv_enter_bg_p;
                break;
            case LEVEL_140:
                gradeIcon = R.drawable.live_lv_enter_head_q;
                gradeIconBg = R.drawable.live_lv_enter_bg_q;
                break;
            case LEVEL_150:
                gradeIcon = R.drawable.live_lv_enter_head_r;
                gradeIconBg = R.drawable.live_lv_enter_bg_r;
                break;
            case LEVEL_160:
                gradeIcon = R.drawable.live_lv_enter_head_s;
                gradeIconBg = R.drawable.live_lv_enter_bg_s;
                break;
            case LEVEL_170:
                gradeIcon = R.drawable.live_lv_enter_head_t;
                gradeIconBg = R.drawable.live_lv_enter_bg_t;
                break;
            case LEVEL_180:
                gradeIcon = R.drawable.live_lv_enter_head_u;
                gradeIconBg = R.drawable.live_lv_enter_bg_u;
                break;
            case LEVEL_190:
                gradeIcon = R.drawable.live_lv_enter_head_v;
                gradeIconBg = R.drawable.live_lv_enter_bg_v;
                break;
            case LEVEL_200:
                gradeIcon = R.drawable.live_lv_enter_head_w;
                gradeIconBg = R.drawable.live_lv_enter_bg_w;
                break;
            case LEVEL_210:
                gradeIcon = R.drawable.live_lv_enter_head_x_210;
                gradeIconBg = R.drawable.live_lv_enter_bg_x_210;
                break;
            case LEVEL_220:
                gradeIcon = R.drawable.live_lv_enter_head_y_220;
                gradeIconBg = R.drawable.live_lv_enter_bg_y_220;
                break;
            case LEVEL_230:
                gradeIcon = R.drawable.live_lv_enter_head_z_230;
                gradeIconBg = R.drawable.live_lv_enter_bg_z_230;
                break;
            case LEVEL_240:
                gradeIcon = R.drawable.live_lv_enter_head_z_240;
                gradeIconBg = R.drawable.live_lv_enter_bg_z_240;
                break;
            case LEVEL_250:
                gradeIcon = R.drawable.live_lv_enter_head_z_250;
                gradeIconBg = R.drawable.live_lv_enter_bg_z_250;
                break;
            case LEVEL_260:
                gradeIcon = R.drawable.live_lv_enter_head_z_260;
                gradeIconBg = R.drawable.live_lv_enter_bg_z_260;
                break;
            case LEVEL_270:
                gradeIcon = R.drawable.live_lv_enter_head_z_270;
                gradeIconBg = R.drawable.live_lv_enter_bg_z_270;
                break;
            case LEVEL_280:
                gradeIcon = R.drawable.live_lv_enter_head_z_280;
                gradeIconBg = R.drawable.live_lv_enter_bg_z_280;
                break;
            case LEVEL_290:
                gradeIcon = R.drawable.live_lv_enter_head_z_290;
                gradeIconBg = R.drawable.live_lv_enter_bg_z_290;
                break;
            // Reached by 300 and by every higher bucket, because no LEVEL_300 case is listed.
            default:
                gradeIcon = R.drawable.live_lv_enter_head_z_300;
                gradeIconBg = R.drawable.live_lv_enter_bg_z_300;
                break;
        }
        return new Pair2<>(gradeIcon, gradeIconBg);
    }

    /**
     * Legacy badge pairs: the same pairs in the same order, with edges at 30, 35, 40, 45, 50, 55,
     * 60, 65, 70, 75, 80, and then every ten. For example, level 62 gets the live_lv_enter_head_n
     * pair here, while the flagged rule gives it the above60 pair. The _x_210 pair is reached at
     * 140 to 149, and the _z_300 pair covers everything from 230 up.
     */
    public Pair2<Integer, Integer> getGradeIconPairLegacy(int level) {
        int gradeIcon = 0;
        int gradeIconBg = 0;
        if (level < LEVEL_30) {
            gradeIcon = R.drawable.icon_live_inside_grade_above20;
            gradeIconBg = R.drawable.bg_privileger_add_msg_level_above20;
        } else if (level < LEVEL_35) {
            gradeIcon = R.drawable.icon_live_inside_grade_above40;
            gradeIconBg = R.drawable.bg_privileger_add_msg_level_above40;
        } else if (level < LEVEL_40) {
            gradeIcon = R.drawable.icon_live_inside_grade_above60;
            gradeIconBg = R.drawable.bg_privileger_add_msg_level_above60;
        } else if (level < LEVEL_45) {
            gradeIcon = R.drawable.icon_live_inside_grade_above70;
            gradeIconBg = R.drawable.bg_privileger_add_msg_level_above70;
        } else if (level < LEVEL_50) {
            gradeIcon = R.drawable.icon_live_inside_grade_above80;
            gradeIconBg = R.drawable.bg_privileger_add_msg_level_above80;
        } else if (level < LEVEL_55) {
            gradeIcon = R.drawable.icon_live_inside_grade_above90;
            gradeIconBg = R.drawable.bg_privileger_add_msg_level_above90;
        } else if (level < LEVEL_60) {
            gradeIcon = R.drawable.icon_live_inside_grade_above100;
            gradeIconBg = R.drawable.bg_privileger_add_msg_level_above100;
        } else if (level < LEVEL_65) {
            gradeIcon = R.drawable.live_lv_enter_head_n;
            gradeIconBg = R.drawable.live_lv_enter_bg_n;
        } else if (level < LEVEL_70) {
            gradeIcon = R.drawable.live_lv_enter_head_o;
            gradeIconBg = R.drawable.live_lv_enter_bg_o;
        } else if (level < LEVEL_75) {
            gradeIcon = R.drawable.live_lv_enter_head_p;
            gradeIconBg = R.drawable.live_lv_enter_bg_p;
        } else if (level < LEVEL_80) {
            gradeIcon = R.drawable.live_lv_enter_head_q;
            gradeIconBg = R.drawable.live_lv_enter_bg_q;
        } else if (level < LEVEL_90) {
            gradeIcon = R.drawable.live_lv_enter_head_r;
            gradeIconBg = R.drawable.live_lv_enter_bg_r;
        } else if (level < LEVEL_100) {
            gradeIcon = R.drawable.live_lv_enter_head_s;
            gradeIconBg = R.drawable.live_lv_enter_bg_s;
        } else if (level < LEVEL_110) {
            gradeIcon = R.drawable.live_lv_enter_head_t;
            gradeIconBg = R.drawable.live_lv_enter_bg_t;
        } else if (level < LEVEL_120) {
            gradeIcon = R.drawable.live_lv_enter_head_u;
            gradeIconBg = R.drawable.live_lv_enter_bg_u;
        } else if (level < LEVEL_130) {
            gradeIcon = R.drawable.live_lv_enter_head_v;
            gradeIconBg = R.drawable.live_lv_enter_bg_v;
        } else if (level < LEVEL_140) {
            gradeIcon = R.drawable.live_lv_enter_head_w;
            gradeIconBg = R.drawable.live_lv_enter_bg_w;
        } else if (level < LEVEL_150) {
            gradeIcon = R.drawable.live_lv_enter_head_x_210;
            gradeIconBg = R.drawable.live_lv_enter_bg_x_210;
        } else if (level < LEVEL_160) {
            gradeIcon = R.drawable.live_lv_enter_head_y_220;
            gradeIconBg = R.drawable.live_lv_enter_bg_y_220;
        } else if (level < LEVEL_170) {
            gradeIcon = R.drawable.live_lv_enter_head_z_230;
            gradeIconBg = R.drawable.live_lv_enter_bg_z_230;
        } else if (level < LEVEL_180) {
            gradeIcon = R.drawable.live_lv_enter_head_z_240;
            gradeIconBg = R.drawable.live_lv_enter_bg_z_240;
        } else if (level < LEVEL_190) {
            gradeIcon = R.drawable.live_lv_enter_head_z_250;
            gradeIconBg = R.drawable.live_lv_enter_bg_z_250;
        } else if (level < LEVEL_200) {
            gradeIcon = R.drawable.live_lv_enter_head_z_260;
            gradeIconBg = R.drawable.live_lv_enter_bg_z_260;
        } else if (level < LEVEL_210) {
            gradeIcon = R.drawable.live_lv_enter_head_z_270;
            gradeIconBg = R.drawable.live_lv_enter_bg_z_270;
        } else if (level < LEVEL_220) {
            gradeIcon = R.drawable.live_lv_enter_head_z_280;
            gradeIconBg = R.drawable.live_lv_enter_bg_z_280;
        } else if (level < LEVEL_230) {
            gradeIcon = R.drawable.live_lv_enter_head_z_290;
            gradeIconBg = R.drawable.live_lv_enter_bg_z_290;
        } else {
            gradeIcon = R.drawable.live_lv_enter_head_z_300;
            gradeIconBg = R.drawable.live_lv_enter_bg_z_300;
        }
        return new Pair2<>(gradeIcon, gradeIconBg);
    }

    /**
     * Flagged-rule enter-room text colour, picked by the floored level with the same grouping as
     * getGradeIconPair: 0 to 39 share the _30_ colour and 40 to 59 share the _50_ colour. The
     * explicit LEVEL_300 case and the default return the same colour, so every level from 300 up
     * ends there.
     */
    public int getLevelEnterColor(int level) {
        if (FeatureFlags.newLevelRule) {
            int levelType = getLevelBucket(level);
            switch (levelType) {
                case LEVEL_0:
                case LEVEL_10:
                case LEVEL_20:
                case LEVEL_30:
                    return R.color.color_level_30_for_enter;
                case LEVEL_40:
                case LEVEL_50:
                    return R.color.color_level_50_for_enter;
                case LEVEL_60:
                    return R.color.color_level_60_for_enter;
                case LEVEL_70:
                    return R.color.color_level_70_for_enter;
                case LEVEL_80:
                    return R.color.color_level_80_for_enter;
                case LEVEL_90:
                    return R.color.color_level_90_for_enter;
                case LEVEL_100:
                    return R.color.color_level_100_for_enter;
                case LEVEL_110:
                    return R.color.color_level_110_for_enter;
                case LEVEL_120:
                    return R.color.color_level_120_for_enter;
                case LEVEL_130:
                    return R.color.color_level_130_for_enter;
                case LEVEL_140:
                    return R.color.color_level_140_for_enter;
                case LEVEL_150:
                    return R.color.color_level_150_for_enter;
                case LEVEL_160:
                    return R.color.color_level_160_for_enter;
                case LEVEL_170:
                    return R.color.color_level_170_for_enter;
                case LEVEL_180:
                    return R.color.color_level_180_for_enter;
                case LEVEL_190:
                    return R.color.color_level_190_for_enter;
                case LEVEL_200:
                    return R.color.color_level_200_for_enter;
                case LEVEL_210:
                    return R.color.color_level_210_for_enter;
                case LEVEL_220:
                    return R.color.color_level_220_for_enter;
                case LEVEL_230:
                    return R.color.color_level_230_for_enter;
                case LEVEL_240:
                    return R.color.color_level_240_for_enter;
                case LEVEL_250:
                    return R.color.color_level_250_for_enter;
                case LEVEL_260:
                    return R.color.color_level_260_for_enter;
                case LEVEL_270:
                    return R.color.color_level_270_for_enter;
                case LEVEL_280:
                    return R.color.color_level_280_for_enter;
                case LEVEL_290:
                    return R.color.color_level_290_for_enter;
                case LEVEL_300:
                    return R.color.color_level_300_for_enter;
                default:
                    return R.color.color_level_300_for_enter;
            }
        }
        // With the flag off, the legacy band edges apply.
        return getLevelEnterColorLegacy(level);
    }

    /**
     * Legacy enter-room colours. The band edges are the same as in getGradeIconPairLegacy, so the
     * badge and its text colour change together. For example, level 33 falls under 35 and gets
     * color_level_50_for_enter, the colour the flagged rule gives only from 40.
     */
    public int getLevelEnterColorLegacy(int level) {
        return level < LEVEL_30 ? R.color.color_level_30_for_enter :
                level < LEVEL_35 ? R.color.color_level_50_for_enter :
                        level < LEVEL_40 ? R.color.color_level_60_for_enter :
                                level < LEVEL_45 ? R.color.color_level_70_for_enter :
                                        level < LEVEL_50 ? R.color.color_level_80_for_enter :
                                                level < LEVEL_55 ? R.color.color_level_90_for_enter :
                                                        level < LEVEL_60 ? R.color.color_level_100_for_enter :
                                                                level < LEVEL_65 ? R.color.color_level_110_for_enter :
                                                                        level < LEVEL_70 ? R.color.color_level_120_for_enter :
                                                                                level < LEVEL_75 ? R.color.color_level_130_for_enter :
                                                                                        level < LEVEL_80 ? R.color.color_level_140_for_enter :
                                                                                                level < LEVEL_90 ? R.color.color_level_150_for_enter :
                                                                                                        level < LEVEL_100 ? R.color.color_level_160_for_enter :
                                                                                                                level < LEVEL_110 ? R.color.color_level_170_for_enter :
                                                                                                                        level < LEVEL_120 ? R.color.color_level_180_for_enter :
                                                                                                                                level < LEVEL_130 ? R.color.color_level_190_for_enter :
                                                                                                                                        level < LEVEL_140 ? R.color.color_level_200_for_enter :
                                                                                                                                                level < LEVEL_150 ? R.color.color_level_210_for_enter :
                                                                                                                                                        level < LEVEL_160 ? R.color.color_level_220_for_enter :
                                                                                                                                                                level < LEVEL_170 ? R.color.color_level_230_for_enter :
                                                                                                                                                                        level < LEVEL_180 ? R.color.color_level_240_for_enter :
                                                                                                                                                                                level < LEVEL_190 ? R.color.color_level_250_for_enter :
                                                                                                                                                                                        level < LEVEL_200 ? R.color.color_level_260_for_enter :
                                                                                                                                                                                                level < LEVEL_210 ? R.color.color_level_270_for_enter :
                                                                                                                                                                                                        level < LEVEL_220 ? R.color.color_level_280_for_enter :
                                                                                                                                                                                                                level < LEVEL_230 ? R.color.color_level_290_for_enter :
                                                                                                                                                                                                                        R.color.color_level_300_for_enter;
    }

    /**
     * Differs from getLevelBadge in three ways: it always reads R.array.chat_list_level_20
     * whatever the level, it reads the typed array fresh on each call instead of using the cache,
     * and it returns the colour as a resource id straight from getCommentColor. Under the flagged
     * rule that colour can therefore be -1 for levels at or below 0. The level affects only the
     * colour; job modulo four picks the icon.
     */
    public Pair2<Integer, Integer> getLevelBadgeByUser(int level, long job) {
        int color = getCommentColor(level);
        TypedArray ar = AppContextHolder.getInstance().getContext().getResources().obtainTypedArray(R.array.chat_list_level_20);
        int icon = ar.getResourceId(getAvatarIndex(job), 0);
        ar.recycle();
        return new Pair2<>(icon, color);
    }

    /**
     * 获取评论区等级颜色，新规则下等级不大于0时返回-1
     *
     * @param level .
     * @return .
     */
    public int getCommentColor(int level) {
        // Under the flagged rule, levels 1 to 19 take the _10_ comment colour, 20 to 39 the _30_
        // colour and 40 to 59 the _50_ colour. From 60 each ten-level band has its own colour, up
        // to _300_ for 300 and above. For example, level 145 falls under 150 and gets
        // color_level_140_for_comment.
        if (FeatureFlags.newLevelRule) {
            // The -1 marks a level with no comment colour. Callers must test for it before
            // resolving, as getLevelBadge does, because -1 is not a resource id.
            if (level <= 0) {
                return -1;
            }
            return level < LEVEL_20 ? R.color.color_level_10_for_comment :
                    level < LEVEL_40 ? R.color.color_level_30_for_comment :
                            level < LEVEL_60 ? R.color.color_level_50_for_comment :
                                    level < LEVEL_70 ? R.color.color_level_60_for_comment :
                                            level < LEVEL_80 ? R.color.color_level_70_for_comment :
                                                    level < LEVEL_90 ? R.color.color_level_80_for_comment :
                                                            level < LEVEL_100 ? R.color.color_level_90_for_comment :
                                                                    level < LEVEL_110 ? R.color.color_level_100_for_comment :
                                                                            level < LEVEL_120 ? R.color.color_level_110_for_comment :
                                                                                    level < LEVEL_130 ? R.color.color_level_120_for_comment :
                                                                                            level < LEVEL_140 ? R.color.color_level_130_for_comment :
                                                                                                    level < LEVEL_150 ? R.color.color_level_140_for_comment :
                                                                                                            level < LEVEL_160 ? R.color.color_level_150_for_comment :
                                                                                                                    level < LEVEL_170 ? R.color.color_level_160_for_comment :
                                                                                                                            level < LEVEL_180 ? R.color.color_level_170_for_comment :
                                                                                                                                    level < LEVEL_190 ? R.color.color_level_180_for_comment :
                                                                                                                                            level < LEVEL_200 ? R.color.color_level_190_for_comment :
                                                                                                                                                    level < LEVEL_210 ? R.color.color_level_200_for_comment :
                                                                                                                                                            level < LEVEL_220 ? R.color.color_level_210_for_comment :
                                                                                                                                                                    level < LEVEL_230 ? R.color.color_level_220_for_comment :
                                                                                                                                                                            level < LEVEL_240 ? R.color.color_level_230_for_comment :
                                                                                                                                                                                    level < LEVEL_250 ? R.color.color_level_240_for_comment :
                                                                                                                                                                                            level < LEVEL_260 ? R.color.color_level_250_for_comment :
                                                                                                                                                                                                    level < LEVEL_270 ? R.color.color_level_260_for_comment :
                                                                                                                                                                                                            level < LEVEL_280 ? R.color.color_level_270_for_comment :
                                                                                                                                                                                                                    level < LEVEL_290 ? R.color.color_level_280_for_comment :
                                                                                                                                                                                                                            level < LEVEL_300 ? R.color.color_level_290_for_comment :
                                                                                                                                                                                                                                    R.color.color_level_300_for_comment;
        }
        // With the flag off, the legacy table applies; it never returns -1.
        return getCommentColorLegacy(level);
    }

    /**
     * Legacy comment colours. Levels at or below 0 take the _10_ colour instead of -1. The colours
     * keep the same order but arrive sooner: level 57 falls under 60 and gets
     * color_level_100_for_comment, while the flagged rule gives it the _50_ colour. Every level
     * from 230 up shares the _300_ colour.
     */
    public int getCommentColorLegacy(int level) {
        return level < LEVEL_20 ? R.color.color_level_10_for_comment :
                level < LEVEL_30 ? R.color.color_level_30_for_comment :
                        level < LEVEL_35 ? R.color.color_level_50_for_comment :
                                level < LEVEL_40 ? R.color.color_level_60_for_comment :
                                        level < LEVEL_45 ? R.color.color_level_70_for_comment :
                                                level < LEVEL_50 ? R.color.color_level_80_for_comment :
                                                        level < LEVEL_55 ? R.color.color_level_90_for_comment :
                                                                level < LEVEL_60 ? R.color.color_level_100_for_comment :
                                                                        level < LEVEL_65 ? R.color.color_level_110_for_comment :
                                                                                level < LEVEL_70 ? R.color.color_level_120_for_comment :
                                                                                        level < LEVEL_75 ? R.color.color_level_130_for_comment :
                                                                                                level < LEVEL_80 ? R.color.color_level_140_for_comment :
                                                                                                        level < LEVEL_90 ? R.color.color_level_150_for_comment :
                                                                                                                level < LEVEL_100 ? R.color.color_level_160_for_comment :
                                                                                                                        level < LEVEL_110 ? R.color.color_level_170_for_comment :
                                                                                                                                level < LEVEL_120 ? R.color.color_level_180_for_comment :
                                                                                                                                        level < LEVEL_130 ? R.color.color_level_190_for_comment :
                                                                                                                                                level < LEVEL_140 ? R.color.color_level_200_for_comment :
                                                                                                                                                        level < LEVEL_150 ? R.color.color_level_210_for_comment :
                                                                                                                                                                level < LEVEL_160 ? R.color.color_level_220_for_comment :
                                                                                                                                                                        level < LEVEL_170 ? R.color.color_level_230_for_comment :
                                                                                                                                                                                level < LEVEL_180 ? R.color.color_level_240_for_comment :
                                                                                                                                                                                        level < LEVEL_190 ? R.color.color_level_250_for_comment :
                                                                                                                                                                                                level < LEVEL_200 ? R.color.color_level_260_for_comment :
                                                                                                                                                                                                        level < LEVEL_210 ? R.color.color_level_270_for_comment :
                                                                                                                                                                                                                level < LEVEL_220 ? R.color.color_level_280_for_comment :
                                                                                                                                                                                                                        level < LEVEL_230 ? R.color.color_level_290_for_comment :
                                                                                                                                                                                                                                R.color.color_level_300_for_comment;
    }

    /**
     * 获取个人资料卡 不同等级不同颜色的顶部
     *
     * @param level .
     * @return .
     */
    public int getPersonalCardTop(int level) {
        // Under the flagged rule, levels below 40, including 0 and negatives, use the 30_39 top.
        // Each drawable name gives the level band it serves under this rule, such as 100_119 or
        // 180_199, and 200 and above use the _200_top drawable.
        if (FeatureFlags.newLevelRule) {
            return level < LEVEL_40 ? R.drawable.icon_live_personal_card_30_39_top :
                    level < LEVEL_60 ? R.drawable.icon_live_personal_card_40_59_top :
                            level < LEVEL_70 ? R.drawable.icon_live_personal_card_60_69_top :
                                    level < LEVEL_80 ? R.drawable.icon_live_personal_card_70_79_top :
                                            level < LEVEL_90 ? R.drawable.icon_live_personal_card_80_89_top :
                                                    level < LEVEL_100 ? R.drawable.icon_live_personal_card_90_99_top :
                                                            level < LEVEL_120 ? R.drawable.icon_live_personal_card_100_119_top :
                                                                    level < LEVEL_140 ? R.drawable.icon_live_personal_card_120_139_top :
                                                                            level < LEVEL_160 ? R.drawable.icon_live_personal_card_140_159_top :
                                                                                    level < LEVEL_180 ? R.drawable.icon_live_personal_card_160_179_top :
                                                                                            level < LEVEL_200 ? R.drawable.icon_live_personal_card_180_199_top :
                                                                                                    R.drawable.icon_live_personal_card_200_top;
        }
        return getPersonalCardTopLegacy(level);
    }

    /**
     * Legacy tops: the same drawables in the same order, with compressed bands. Below 30 uses
     * 30_39, 30 to 34 uses 40_59, and so on up to 75 to 79, which uses 180_199; from 80 every
     * level gets the _200_top drawable. Under this rule the numbers in a name do not describe the
     * level; for example, level 62 gets the 120_139 top.
     */
    public int getPersonalCardTopLegacy(int level) {
        return level < LEVEL_30 ? R.drawable.icon_live_personal_card_30_39_top : level < LEVEL_35 ? R.drawable.icon_live_personal_card_40_59_top :
                level < LEVEL_40 ? R.drawable.icon_live_personal_card_60_69_top : level < LEVEL_45
                        ? R.drawable.icon_live_personal_card_70_79_top : level < LEVEL_50 ? R.drawable.icon_live_personal_card_80_89_top :
                level < LEVEL_55 ? R.drawable.icon_live_personal_card_90_99_top : level < LEVEL_60
                        ? R.drawable.icon_live_personal_card_100_119_top : level < LEVEL_65 ? R.drawable.icon_live_personal_card_120_139_top : level < LEVEL_70
                        ? R.drawable.icon_live_personal_card_140_159_top : level < LEVEL_75 ? R.drawable.icon_live_personal_card_160_179_top : level < LEVEL_80
                        ? R.drawable.icon_live_personal_card_180_199_top : R.drawable.icon_live_personal_card_200_top;
    }

    /**
     * 获取个人资料卡 不同等级不同颜色的背景
     *
     * @param level .
     * @return .
     */
    public int getPersonalCard(int level) {
        // Matches getPersonalCardTop branch for branch, so a card's top and body always come from
        // the same band. A change to the edges in one method has to be made in the other.
        if (FeatureFlags.newLevelRule) {
            return level < LEVEL_40 ? R.drawable.icon_live_personal_card_30_39 :
                    level < LEVEL_60 ? R.drawable.icon_live_personal_card_40_59 :
                            level < LEVEL_70 ? R.drawable.icon_live_personal_card_60_69 :
                                    level < LEVEL_80 ? R.drawable.icon_live_personal_card_70_79 :
                                            level < LEVEL_90 ? R.drawable.icon_live_personal_card_80_89 :
                                                    level < LEVEL_100 ? R.drawable.icon_live_personal_card_90_99 :
                                                            level < LEVEL_120 ? R.drawable.icon_live_personal_card_100_119 :
                                                                    level < LEVEL_140 ? R.drawable.icon_live_personal_card_120_139 :
                                                                            level < LEVEL_160 ? R.drawable.icon_live_personal_card_140_159 :
                                                                                    level < LEVEL_180 ? R.drawable.icon_live_personal_card_160_179 :
                                                                                            level < LEVEL_200 ? R.drawable.icon_live_personal_card_180_199 :
                                                                                                    R.drawable.icon_live_personal_card_200;
        }
        // With the flag off, the legacy bands apply, matching getPersonalCardTopLegacy.
        return getPersonalCardLegacy(level);
    }

    /**
     * Legacy card bodies. The edges match getPersonalCardTopLegacy exactly; for example, level 77
     * falls under 80 and gets the 160_179 body to go with the 160_179 top.
     */
    public int getPersonalCardLegacy(int level) {
        return level < LEVEL_30 ? R.drawable.icon_live_personal_card_30_39 : level < LEVEL_35 ? R.drawable.icon_live_personal_card_40_59 :
                level < LEVEL_40 ? R.drawable.icon_live_personal_card_60_69 : level < LEVEL_45
                        ? R.drawable.icon_live_personal_card_70_79 : level < LEVEL_50 ? R.drawable.icon_live_personal_card_80_89 :
                level < LEVEL_55 ? R.drawable.icon_live_personal_card_90_99 : level < LEVEL_60
                        ? R.drawable.icon_live_personal_card_100_119 : level < LEVEL_65 ? R.drawable.icon_live_personal_card_120_139 : level < LEVEL_70
                        ? R.drawable.icon_live_personal_card_140_159 : level < LEVEL_75 ? R.drawable.icon_live_personal_card_160_179 : level < LEVEL_80
                        ? R.drawable.icon_live_personal_card_180_199 : R.drawable.icon_live_personal_card_200;
    }

    /**
     * 获取升级图
     *
     * @param level .
     * @return .
     */
    public int getUpgradeRes(int level) {
        // Reads no flag. Each lower-bound test repeats what the failed test before it already
        // proves, so the result is the same as a plain ascending ladder. Levels at or below 0 get
        // upgrade_1_19, 100 to 119 get upgrade_110_119, and 200 and above get upgrade_200.
        return level < LEVEL_20 ? R.drawable.upgrade_1_19 :
                (level >= LEVEL_20 && level < LEVEL_40) ? R.drawable.upgrade_20_39 :
                        (level >= LEVEL_40 && level < LEVEL_60) ? R.drawable.upgrade_40_59 :
                                (level >= LEVEL_60 && level < LEVEL_70) ? R.drawable.upgrade_60_69 :
                                        (level >= LEVEL_70 && level < LEVEL_80) ? R.drawable.upgrade_70_79 :
                                                (level >= LEVEL_80 && level < LEVEL_90) ? R.drawable.upgrade_80_89 :
                                                        (level >= LEVEL_90 && level < LEVEL_100) ? R.drawable.upgrade_90_99 :
                                                                (level >= LEVEL_100 && level < LEVEL_120) ? R.drawable.upgrade_110_119 :
                                                                        (level >= LEVEL_120 && level < LEVEL_140) ? R.drawable.upgrade_120_139 :
                                                                                (level >= LEVEL_140 && level < LEVEL_160) ? R.drawable.upgrade_140_159 :
                                                                                        (level >= LEVEL_160 && level < LEVEL_180) ? R.drawable.upgrade_160_179 :
                                                                                                (level >= LEVEL_180 && level < LEVEL_200) ? R.drawable.upgrade_180_199 :
                                                                                                        R.drawable.upgrade_200;
    }

    /**
     * 主播粉丝按等级获取图标
     *
     * @param level     .
     * @param isVisible .
     * @return .
     */
    public int getFansIcon(int level, boolean isVisible) {
        // When isVisible is true, the result is kl_icon_live_fans_12 for every level and the
        // ladder is skipped.
        if (isVisible) {
            return R.drawable.kl_icon_live_fans_12;
        }
        // Reads no flag. Below 40 every level shares fans_2. The band edges include 150 as well as
        // 140 and 160, so 150 to 159 gets fans_11. The band 160 to 179 gets fans_12, the same
        // drawable as the isVisible case, and the last two branches both return fans_13, so every
        // level from 180 up gets it.
        return
                level < LEVEL_40 ? R.drawable.kl_icon_live_fans_2 :
                        level < LEVEL_60 ? R.drawable.kl_icon_live_fans_3 :
                                level < LEVEL_70 ? R.drawable.kl_icon_live_fans_4 :
                                        level < LEVEL_80 ? R.drawable.kl_icon_live_fans_5 :
                                                level < LEVEL_90 ? R.drawable.kl_icon_live_fans_6 :
                                                        level < LEVEL_100 ? R.drawable.kl_icon_live_fans_7 :
                                                                level < LEVEL_120 ? R.drawable.kl_icon_live_fans_8 :
                                                                        level < LEVEL_140 ? R.drawable.kl_icon_live_fans_9 :
                                                                                level < LEVEL_150 ? R.drawable.kl_icon_live_fans_10 :
                                                                                        level < LEVEL_160 ? R.drawable.kl_icon_live_fans_11 :
                                                                                                level < LEVEL_180 ? R.drawable.kl_icon_live_fans_12 :
                                                                                                        level < LEVEL_200 ? R.drawable.kl_icon_live_fans_13 : R.drawable.kl_icon_live_fans_13;
    }

    /**
     * 原始level值不足10级按0处理，否则按整10向下取整
     * 如：1->0, 20->20,  32->30
     *
     * @param level 原始level
     * @return 取整后的level
     */
    private int getLevelBucket(int level) {
        // Integer division truncates toward zero: -15 gives -1 and 5 gives 0, and both become
        // LEVEL_0. At the top end, 305 becomes 300 and 1234 becomes 1230, a value no switch lists,
        // so the callers' default branches handle it.
        int levelType = level / 10;
        if (levelType <= 0) {
            levelType = LEVEL_0;
        } else {
            levelType = levelType * 10;
        }
        return levelType;
    }

    /**
     * Returns the up and down decoration drawables as start and end. Under the flagged rule they
     * exist only from 270; for example, level 275 gets the _270_up and _270_down pair. Below 270
     * both elements are 0, which is never a valid Android resource id and so marks that there is
     * no decoration.
     */
    public Pair2<Integer, Integer> getEnterBgPair(int level) {
        if (FeatureFlags.newLevelRule) {
            int start = 0;
            int end = 0;
            // Returns early with the zero pair, so the drawables below are read only from 270.
            if (level < 270) {
                return new Pair2<>(start, end);
            } else if (level < 280) {
                start = R.drawable.live_lv_enter_bg_z_270_up;
                end = R.drawable.live_lv_enter_bg_z_270_down;
            } else if (level < 290) {
                start = R.drawable.live_lv_enter_bg_z_280_up;
                end = R.drawable.live_lv_enter_bg_z_280_down;
            } else if (level < 300) {
                start = R.drawable.live_lv_enter_bg_z_290_up;
                end = R.drawable.live_lv_enter_bg_z_290_down;
            } else {
                start = R.drawable.live_lv_enter_bg_z_300_up;
                end = R.drawable.live_lv_enter_bg_z_300_down;
            }
            return new Pair2<>(start, end);
        }
        return getEnterBgPairLegacy(level);
    }

    /**
     * Legacy decorations: the same four pairs, starting at 200 instead of 270. Levels 200 to 209
     * get the _270_ drawables, 210 to 219 the _280_, 220 to 229 the _290_, and 230 and above the
     * _300_. This matches getGradeIconPairLegacy, where 200 to 209 also receives the _270 pair.
     * Below 200 both elements are 0.
     */
    public Pair2<Integer, Integer> getEnterBgPairLegacy(int level) {
        int start = 0;
        int end = 0;
        if (level < 200) {
            return new Pair2<>(start, end);
        } else if (level < 210) {
            start = R.drawable.live_lv_enter_bg_z_270_up;
            end = R.drawable.live_lv_enter_bg_z_270_down;
        } else if (level < 220) {
            start = R.drawable.live_lv_enter_bg_z_280_up;
            end = R.drawable.live_lv_enter_bg_z_280_down;
        } else if (level < 230) {
            start = R.drawable.live_lv_enter_bg_z_290_up;
            end = R.drawable.live_lv_enter_bg_z_290_down;
        } else {
            start = R.drawable.live_lv_enter_bg_z_300_up;
            end = R.drawable.live_lv_enter_bg_z_300_down;
        }
        return new Pair2<>(start, end);
    }

    /**
     * A static method that needs no instance. It picks a bubble width in pixels by converting a dp
     * value through DensityUtils.dip2px, using the flag, isPrivate, isSelf and the level. The
     * inline comments list the dp value for each tier. Only the private cases add standardPadding.
     * For example, with the flag on, public, not self and level 215: the level is not below 170 or
     * 210 but is below 260, so the width is dip2px of 56.
     */
    public static int computeBubbleWidth(Context context, boolean isPrivate, boolean isSelf, int level, int standardPadding) {
        int width = 0;
        // The lowest-tier widths are converted up front because four branches reuse them; the
        // higher tiers are converted only when chosen.
        int bgWidthSelf = DensityUtils.dip2px(context, 70);
        int bgWidthPublic = DensityUtils.dip2px(context, 43);

        // The flagged-rule tier edges are 170 and 260, plus 210 for public bubbles from other
        // users.
        if (FeatureFlags.newLevelRule) {
            if (!isPrivate) {
                if (isSelf) {
                    // 70, 77, 80
                    if (level < 170) {
                        width = bgWidthSelf;
                    } else if (level < 260) {
                        width = DensityUtils.dip2px(context, 77);
                    } else {
                        width = DensityUtils.dip2px(context, 80);
                    }
                } else {
                    // 43, 53, 56, 59
                    if (level < 170) {
                        width = bgWidthPublic;
                    } else if (level < 210) {
                        width = DensityUtils.dip2px(context, 53);
                    } else if (level < 260) {
                        width = DensityUtils.dip2px(context, 56);
                    } else {
                        width = DensityUtils.dip2px(context, 59);
                    }
                }
            } else {
                // standardPadding is added as given, without conversion, so the caller must pass
                // it in the same pixel unit that dip2px returns.
                if (!isSelf) {
                    // 43, 57, 60
                    if (level < 170) {
                        width = bgWidthPublic + standardPadding;
                    } else if (level < 260) {
                        width = DensityUtils.dip2px(context, 57) + standardPadding;
                    } else {
                        width = DensityUtils.dip2px(context, 60) + standardPadding;
                    }
                } else {
                    // 70, 79, 85
                    if (level < 170) {
                        width = bgWidthSelf + standardPadding;
                    } else if (level < 260) {
                        width = DensityUtils.dip2px(context, 79) + standardPadding;
                    } else {
                        width = DensityUtils.dip2px(context, 85) + standardPadding;
                    }
                }

            }
            return width;
        }

        // The legacy tier edges are 100 and 190, plus 140 for public bubbles from other users, so
        // wider bubbles start at lower levels. The widths match the flagged rule except for
        // private bubbles from self, whose middle tier is 77 dp instead of 79. For example, with
        // the flag off, private, self and level 150: the width is dip2px of 77 plus
        // standardPadding.
        if (!isPrivate) {
            if (isSelf) {
                // 70, 77, 80
                if (level < 100) {
                    width = bgWidthSelf;
                } else if (level < 190) {
                    width = DensityUtils.dip2px(context, 77);
                } else {
                    width = DensityUtils.dip2px(context, 80);
                }
            } else {
                // 43, 53, 56, 59
                if (level < 100) {
                    width = bgWidthPublic;
                } else if (level < 140) {
                    width = DensityUtils.dip2px(context, 53);
                } else if (level < 190) {
                    width = DensityUtils.dip2px(context, 56);
                } else {
                    width = DensityUtils.dip2px(context, 59);
                }
            }
        } else {
            if (!isSelf) {
                // 43, 57, 60
                if (level < 100) {
                    width = bgWidthPublic + standardPadding;
                } else if (level < 190) {
                    width = DensityUtils.dip2px(context, 57) + standardPadding;
                } else {
                    width = DensityUtils.dip2px(context, 60) + standardPadding;
                }
            } else {
                // 70, 77, 85
                if (level < 100) {
                    width = bgWidthSelf + standardPadding;
                } else if (level < 190) {
                    width = DensityUtils.dip2px(context, 77) + standardPadding;
                } else {
                    width = DensityUtils.dip2px(context, 85) + standardPadding;
                }
            }

        }
        // Every branch above assigns width, so the initial 0 is never what gets returned.
        return width;
    }

    /** The colour resource of the level number in an enter-room message. */
    public int getLevelTextColor(int level) {
        // Follows the flag through getLevelEnterColor and returns a resource id, not a resolved
        // colour.
        return getLevelEnterColor(level);
    }

    /** The enter-room badge and background; a cloaked user gets the invisible pair. */
    public Pair2<Integer, Integer> getEnterRoomResPair(int level, boolean isUp) {
        // isUp is passed through as isInvisible, so true returns the invisible pair for any level.
        return getGradeBadge(level, isUp);
    }

    /**
     * isUp is passed through as isVisible, so true returns kl_icon_live_fans_12 for every level
     * and false uses the level ladder.
     */
    public int getFollowIconRes(int level, boolean isUp) {
        return getFansIcon(level, isUp);
    }

    /** The up and down decorations of an enter-room message; (0, 0) below level 270. */
    public Pair2<Integer, Integer> getDecorationResPair(int level) {
        // The zero pair below 270 holds only with the flag on; with the flag off the legacy
        // decorations begin at level 200.
        return getEnterBgPair(level);
    }

    /**
     * Delegates to getUpgradeRes, which reads no flag, so the result is the same under both rules.
     */
    public int getLevelIconRes(int level) {
        return getUpgradeRes(level);
    }

    /**
     * Delegates to getHeadPortraitRes, which reads no flag.
     */
    public int getHeadBgRes(int level) {
        return getHeadPortraitRes(level);
    }

    /**
     * Delegates to getLevelColor, so the band edges follow the flag; the result is a colour
     * resource id.
     */
    public int getLevelColorRes(int level) {
        return getLevelColor(level);
    }

    /**
     * Delegates to getLevelBgColor, which uses the legacy fallback table when the flag is off; the
     * result is a colour resource id.
     */
    public int getLevelBgColorRes(int level) {
        return getLevelBgColor(level);
    }
}
