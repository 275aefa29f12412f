/*
 * The constructor parses the whole province, city and area tree from the asset once, then keeps
 * three NumberPickers in step. A province change refills the cities at index 0; a city change
 * refills the areas at index 0. fillCities always ends by calling fillAreas, so the area list
 * always belongs to the current province and city. Provinces and cities are objects with "name"
 * and a "city" or "area" array; areas are plain strings. The pickers hold indexes and show names
 * through displayed values.
 */
package com.meldanix.cst.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.meldanix.cst.R;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 省 / 市 / 区三级选择弹窗，数据取自 assets/address_area.json；点“确定”把所选的三项交给 OnAddressCListener。
 */
public class ChangeAddressPopwindow extends PopupWindow {

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }

    /**
     * Every refill indexes into this array using the pickers' current values.
     */
    private final JSONArray provinces;
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker areaPicker;
    private OnAddressCListener onAddressCListener;

    public ChangeAddressPopwindow(final Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_change_address, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // PopupWindow needs a background for outside touches to dismiss it on older platforms.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
        provinces = readAreas(context);
        View view = getContentView();
        provincePicker = (NumberPicker) view.findViewById(R.id.address_province);
        cityPicker = (NumberPicker) view.findViewById(R.id.address_city);
        areaPicker = (NumberPicker) view.findViewById(R.id.address_area);
        // oldVal and newVal are unused; fillCities reads provincePicker's value itself and puts
        // the city back at index 0.
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(0);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillAreas(0);
            }
        });
        // The starting state is the first province, its first city and that city's first area.
        fill(provincePicker, names(provinces, "name"), 0);
        fillCities(0);
        view.findViewById(R.id.address_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one the confirm button only closes the window.
                if (onAddressCListener != null) {
                    onAddressCListener.onClick(selected(provincePicker), selected(cityPicker), selected(areaPicker));
                }
                dismiss();
            }
        });
        view.findViewById(R.id.address_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** 预先选中给定的省、市、区（列表中没有的项保持当前选择） */
    public void setAddress(String province, String city, String area) {
        // Names are matched exactly; an unknown province returns before touching any picker.
        int p = names(provinces, "name").indexOf(province);
        if (p < 0) {
            return;
        }
        provincePicker.setValue(p);
        JSONArray cities = provinces.optJSONObject(p).optJSONArray("city");
        // An unknown city gives indexOf −1, which Math.max turns into 0. E.g. city "X" selects the
        // province's first city and its areas.
        fillCities(Math.max(0, names(cities, "name").indexOf(city)));
        // The city is read back from the picker rather than from indexOf, because the fallback may
        // have chosen 0.
        JSONArray areas = cities.optJSONObject(cityPicker.getValue()).optJSONArray("area");
        // Areas are plain strings, hence the null key; an unknown area falls back to the first.
        fillAreas(Math.max(0, names(areas, null).indexOf(area)));
    }

    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }

    /**
     * provincePicker must already hold the new value. Areas are rebuilt at the end so the area
     * list never mixes one province's cities with another's.
     */
    private void fillCities(int selectedCity) {
        JSONArray cities = provinces.optJSONObject(provincePicker.getValue()).optJSONArray("city");
        fill(cityPicker, names(cities, "name"), selectedCity);
        fillAreas(0);
    }

    private void fillAreas(int selectedArea) {
        JSONArray cities = provinces.optJSONObject(provincePicker.getValue()).optJSONArray("city");
        JSONArray areas = cities.optJSONObject(cityPicker.getValue()).optJSONArray("area");
        fill(areaPicker, names(areas, null), selectedArea);
    }

    /**
     * The displayed values are cleared before the range changes so the old array is never paired
     * with the new range. E.g. going from 5 cities to 12 sets max 11 while the old array has only
     * 5 entries.
     */
    private static void fill(NumberPicker picker, List<String> values, int selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // The range is 0..size−1, so a picker's value is always an index into the list it shows.
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
        // Without wrapping, scrolling stops at the first and last name.
        picker.setWrapSelectorWheel(false);
        picker.setValue(selected);
    }

    private static String selected(NumberPicker picker) {
        // The picker's value indexes the names that fill last set.
        return picker.getDisplayedValues()[picker.getValue()];
    }

    private static List<String> names(JSONArray array, String key) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            // With a null key, element i is read as a string; otherwise field key of object i.
            // optString yields "" for a missing field.
            list.add(key == null ? array.optString(i) : array.optJSONObject(i).optString(key));
        }
        return list;
    }

    /**
     * The asset is read into memory in 4 KB chunks, decoded as UTF-8 and parsed. A missing file or
     * bad JSON fails the constructor with IllegalStateException.
     */
    private static JSONArray readAreas(Context context) {
        try {
            InputStream in = context.getAssets().open("address_area.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("assets/address_area.json", e);
        }
    }
}
