/*
 * Adapts a list of mixed model objects to a wheel picker by turning each element into the label
 * text the wheel shows. getItem picks the label field by the element's runtime type, and the item
 * count comes straight from the list size.
 */
package com.fennevia.xoa_group.adapter;

import com.fennevia.xoa_group.model.Caizhi;
import com.fennevia.xoa_group.model.CardMaterialModel;
import com.fennevia.xoa_group.model.CardShapeModel;
import com.fennevia.xoa_group.model.LengShapeModel;
import com.fennevia.xoa_group.model.ReportPriceOneModel;
import com.fennevia.xoa_group.model.TradeTypeModel;
import com.fennevia.xoa_group.model.Yaxing;
import com.fennevia.xoa_group.model.ZhiLeng;
import com.fennevia.xoa_group.view.wheel.WheelAdapter;

import java.util.ArrayList;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	public static final int DEFAULT_LENGTH = -1;

	// items
	private ArrayList<T> items;
	// length
	private int length;
   	private boolean isChina;

	/**
	 * Constructor
	 * @param items the items
	 * @param length the max items length
	 */
	public ArrayWheelAdapter(ArrayList<T> items, int length) {
		this.items = items;
		this.length = length;
	}
	public ArrayWheelAdapter(ArrayList<T> items, int length,Boolean isChina) {
		this.items = items;
		this.isChina=isChina;
		this.length = length;
	}
	/**
	 * Constructor
	 * @param items the items
	 */
	public ArrayWheelAdapter(ArrayList<T> items) {
		this(items, DEFAULT_LENGTH);
	}
	
	@Override
	public String getItem(int index) {
		// Indexes outside 0..size-1 return null, as do elements of any type not tested below; a
		// matching element whose label is null throws on toString.
		if (index >= 0 && index < getItemsCount()) {
			// Types are tested in this order and the first match decides the label, for example a
			// Yaxing element yields its PPT_Nm field and a String element is returned as is.
			if(items.get(index) instanceof CardShapeModel){
				return ((CardShapeModel)items.get(index)).getPbltNm().toString();
			}else if(items.get(index) instanceof CardMaterialModel){
				return ((CardMaterialModel)items.get(index)).getCode().toString();
			}else if(items.get(index) instanceof LengShapeModel){
				return ((LengShapeModel)items.get(index)).getPenm().toString();
			}else if(items.get(index) instanceof String){
				return items.get(index).toString();
			}else if(items.get(index) instanceof ReportPriceOneModel){
				return ((ReportPriceOneModel)items.get(index)).getPbnm().toString();
			}else if(items.get(index) instanceof Yaxing){
				return ((Yaxing)items.get(index)).PPT_Nm.toString();
			}else if (items.get(index) instanceof ZhiLeng){
				return ((ZhiLeng)items.get(index)).PB_Nm.toString();
			}else if (items.get(index) instanceof Caizhi){
				return ((Caizhi)items.get(index)).PM_Nm.toString();
			}else if (items.get(index) instanceof TradeTypeModel){
				// TradeTypeModel's name is returned without toString, so a null name comes back as
				// null here.
				return ((TradeTypeModel)items.get(index)).getPrtpNm();
			}else
				return null;
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public int getMaximumLength() {
		// The wheel is told labels are at most 20 characters whatever length was given to a
		// constructor.
		return 20;
	}
}
