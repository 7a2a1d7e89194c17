/*
 * Carries a fence list exactly as passed in, without copying, so later changes to the caller's
 * list show through here.
 */
package com.zenlanor.xiyou.cyou.bean.event;

import com.zenlanor.xiyou.cyou.bean.model.BikeFence;

import java.io.Serializable;
import java.util.List;

public class BikeFencesChangedEvent implements Serializable {

    private static final long serialVersionUID = 2264073814459809447L;

    private final List<BikeFence> fences;

    public BikeFencesChangedEvent(List<BikeFence> fences) {
        this.fences = fences;
    }

    public List<BikeFence> getFences() {
        return fences;
    }

    /**
     * Returns false for both a null and an empty list, so receivers can test this instead of
     * null-checking getFences.
     */
    public boolean hasFences() {
        return fences != null && !fences.isEmpty();
    }
}
