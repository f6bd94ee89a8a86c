/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework) 1.5.0: three linked wheels province → city →
 * county over the given provinces; on "确定" reports the chosen three (null for an empty level).
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker extends WheelPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final ArrayList<Province> provinces;
    private boolean hideProvince;
    private int provinceIndex, cityIndex, countyIndex;
    private OnAddressPickListener listener;
    private NumberPicker provinceWheel, cityWheel, countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hide) {
        hideProvince = hide;
    }

    /** 按名称选中：先找相同的，再找包含的 */
    public void setSelectedItem(String province, String city, String county) {
        provinceIndex = find(provinces, province);
        List<City> cities = cities(provinceIndex);
        cityIndex = find(cities, city);
        countyIndex = find(counties(cities, cityIndex), county);
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    private static int find(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getName() != null && areas.get(i).getName().equals(name)) {
                return i;
            }
        }
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getName() != null && name != null && areas.get(i).getName().contains(name)) {
                return i;
            }
        }
        return 0;
    }

    private List<City> cities(int index) {
        return index < provinces.size() && provinces.get(index).getCities() != null
                ? provinces.get(index).getCities() : new ArrayList<City>();
    }

    private static List<County> counties(List<City> cities, int index) {
        return index < cities.size() && cities.get(index).getCounties() != null
                ? cities.get(index).getCounties() : new ArrayList<County>();
    }

    private static String[] names(List<? extends Area> areas) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getName();
        }
        return names;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        provinceWheel = newWheel(row);
        cityWheel = newWheel(row);
        countyWheel = newWheel(row);
        if (hideProvince) {
            provinceWheel.setVisibility(View.GONE);
        }
        fill(provinceWheel, provinces, provinceIndex);
        updateCities();
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                provinceIndex = newVal;
                cityIndex = 0;
                countyIndex = 0;
                updateCities();
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                cityIndex = newVal;
                countyIndex = 0;
                updateCounties();
            }
        });
        countyWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                countyIndex = newVal;
            }
        });
    }

    private void updateCities() {
        fill(cityWheel, cities(provinceIndex), cityIndex);
        updateCounties();
    }

    private void updateCounties() {
        fill(countyWheel, counties(cities(provinceIndex), cityIndex), countyIndex);
    }

    private void fill(NumberPicker wheel, List<? extends Area> areas, int index) {
        if (areas.isEmpty()) {
            setWheel(wheel, 0, 0, new String[]{""}, 0);
        } else {
            setWheel(wheel, 0, areas.size() - 1, names(areas), index);
        }
    }

    @Override
    protected void onSubmit() {
        if (listener == null || provinces.isEmpty()) {
            return;
        }
        provinceIndex = provinceWheel.getValue();
        cityIndex = cityWheel.getValue();
        countyIndex = countyWheel.getValue();
        List<City> cities = cities(provinceIndex);
        List<County> counties = counties(cities, cityIndex);
        listener.onAddressPicked(provinces.get(provinceIndex),
                cities.isEmpty() ? null : cities.get(cityIndex),
                counties.isEmpty() ? null : counties.get(countyIndex));
    }
}
