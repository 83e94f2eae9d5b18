/*
 * One page of short-TV episodes for a subject, held as pager, items and subject info plus a start
 * and end position. The class is marked Keep so shrinking leaves it intact. The two positions are
 * transient, so Java serialization and serializers that honour that modifier skip them. Callers
 * set the positions through the constructor or the setters.
 */
package com.transsion.shorttv.source;

import androidx.annotation.Keep;

import com.transsion.moviedetailapi.bean.Pager;
import com.transsion.moviedetailapi.bean.ShortTVItem;
import com.transsion.moviedetailapi.bean.Subject;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class ShortTvInfoEpisodeList {
    private List<ShortTVItem> items;

    private final Subject info;

    private final Pager pager;
    private transient int startPosition;

    public ShortTvInfoEpisodeList(Pager pager, List<ShortTVItem> items, Subject subject, int startPosition, int endPosition) {
        this.pager = pager;
        this.items = items;
        this.info = subject;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    // Default-arguments bridge: the positions flagged in the mask fall back to 0.
    public ShortTvInfoEpisodeList(Pager pager, List list, Subject subject, int startPosition, int endPosition, int mask, DefaultConstructorMarker marker) {
        // Bit 8 matches the fourth parameter and bit 16 the fifth. For example, a mask of 24
        // zeroes both positions, and a mask of 8 keeps only endPosition.
        this(pager, list, subject, (mask & 8) != 0 ? 0 : startPosition, (mask & 16) != 0 ? 0 : endPosition);
    }

    public final int getEndPosition() {
        return this.endPosition;
    }

    public final Subject getInfo() {
        return this.info;
    }

    public final List<ShortTVItem> getItems() {
        return this.items;
    }

    public final Pager getPager() {
        return this.pager;
    }

    public final int getStartPosition() {
        return this.startPosition;
    }

    public final void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public final void setItems(List<ShortTVItem> list) {
        this.items = list;
    }

    public final void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * Transient like startPosition. It defaults to 0 when the bridge constructor masks it out.
     */
    private transient int endPosition;
}
