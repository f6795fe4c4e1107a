/*
 * Keeps the preset names and builds the GPUImage filter for each one. The order of getFilters()
 * and the cases of createFilter() must stay in step, so a new preset needs a name appended to
 * NAMES and a case with the same index.
 */
package com.prirelix.policephotosuit;

import android.content.Context;

import com.prirelix.policephotosuit.filterhelplib.FilterItem;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/**
 * The presets of the filter strip; a preset's index in getFilters() picks it in createFilter().
 */
public class FilterCatalog {
    private static final String[] NAMES = {"Original", "Bright", "Vivid", "Mono", "Shift", "Soft"};

    public static ArrayList<FilterItem> getFilters() {
        ArrayList<FilterItem> filters = new ArrayList<>();
        for (String name : NAMES) {
            filters.add(new FilterItem(name));
        }
        return filters;
    }

    /**
     * Builds a new filter object on every call. Index 0, and any index without a case, gives the
     * base GPUImageFilter, which draws the image unchanged. Saturation 0 leaves only grey values,
     * which fits the Mono preset.
     */
    public static GPUImageFilter createFilter(int index, Context context) {
        switch (index) {
            case 1:
                return new GPUImageBrightnessFilter(0.2f);
            case 2:
                return new GPUImageContrastFilter(1.5f);
            case 3:
                return new GPUImageSaturationFilter(0f);
            case 4:
                return new GPUImageHueFilter(120f);
            case 5:
                return new GPUImageGaussianBlurFilter(0.3f);
            default:
                return new GPUImageFilter();
        }
    }
}
