/*
 * Builds a vertical list of premium plan rows, one per product, showing its month count and price,
 * and tracks which row the user picked. mostrarPlanes clears the view, stores the plan data and
 * inflates a row per product, with the product kept as the row's tag; mostrarIVA later rewrites
 * only the price texts from those tags. Picking a row re-enables all rows, disables the picked one
 * and stores its product in planSeleccionado, so the disabled row marks the current choice.
 */
package es.tordavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.tordavan.R;
import es.tordavan.pojos.PremiumPlanWsVo;
import es.tordavan.pojos.ProductWsVo;

import java.util.Iterator;
import java.util.List;

public class OpcionPlanPremiumView extends LinearLayout{

	private Context context;
	
	/**
	 * Null until mostrarPlanes runs; mostrarIVA reads its currency and would fail on null if
	 * called first.
	 */
	private PremiumPlanWsVo datosPremiumPlan = null;
	
	/**
	 * Not cleared by mostrarPlanes, so a product picked before a reload stays selected until
	 * setPlanSeleccionado or a new click.
	 */
	private ProductWsVo planSeleccionado = null;
	
	public OpcionPlanPremiumView(Context context) {
		super(context);
		initView(context);
	}

	public OpcionPlanPremiumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(final Context contexto){
		this.context = contexto;
		
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This first row has no product tag and only toggles its own enabled state on click;
		// mostrarPlanes removes it before adding real rows.
		View viewInsert = inflater.inflate(R.layout.view_opciones_plan_premium_layout, this, true);
		viewInsert = getChildAt(0);
		viewInsert.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.setEnabled(!v.isEnabled());
			}
		});
		
	}
	
	public void mostrarPlanes(final PremiumPlanWsVo datosPremiumPlan, final boolean conIVA){
		// Removing all children also discards the placeholder row from initView, so an empty or
		// null plan list leaves the view empty.
		this.removeAllViews();
		this.datosPremiumPlan = datosPremiumPlan;
		List<ProductWsVo> listaPlanes = datosPremiumPlan.getProductWsVoList();
		String currancy = datosPremiumPlan.getCurrencyEnum();
		
		
		if(listaPlanes != null && !listaPlanes.isEmpty()){
			Iterator<ProductWsVo> itPlanes = listaPlanes.iterator();
			while(itPlanes.hasNext()){
				ProductWsVo productWsVo = itPlanes.next();
				Integer meses = 0;


				try {
					// A month count that does not parse as an integer is shown as 0, for example
					// "abc" gives "0" plus the plural form for 0.
					meses = Integer.parseInt(productWsVo.getMonths());
				}catch(Exception e){}


				LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated with no parent so the row can be styled and filled before addView; its
				// children are read by position, with the title at index 0 and the price at index
				// 1.
				View viewInsertar = inflater.inflate(R.layout.view_opciones_plan_premium_layout, null, false);
				viewInsertar.setBackgroundResource(R.drawable._boton_blanco_checked_centro_selector);
				viewInsertar.setTag(productWsVo);
				
				TextView textTituloPlan = (TextView)((RelativeLayout)viewInsertar).getChildAt(0);
				TextView textPrecioPlan = (TextView)((RelativeLayout)viewInsertar).getChildAt(1);
				
				// The quantity string picks the plural form from meses, so 1 and 12 may get
				// different words.
				textTituloPlan.setText(meses+ " "+this.context.getResources().getQuantityString(R.plurals.textPremiumMeses, meses));
				
				// Price format by currency: euro puts " €" after the amount (9.99 becomes "9.99
				// €"), dollar puts "$" before it ("$9.99"), and any other code is appended after a
				// space.
				if(conIVA){
					
					if(currancy.equalsIgnoreCase(this.context.getString(R.string.textWSPremiumPlanWsVoValueCurrencyEnumEur))){
						textPrecioPlan.setText(productWsVo.getAmmountWithTax()+" €");
					}else if(currancy.equalsIgnoreCase(this.context.getString(R.string.textWSPremiumPlanWsVoValueCurrencyEnumUsd))){
						textPrecioPlan.setText("$"+productWsVo.getAmmountWithTax());
					}else{
						textPrecioPlan.setText(productWsVo.getAmmountWithTax()+" "+currancy);
					}
					
				}else{

					if(currancy.equalsIgnoreCase(this.context.getString(R.string.textWSPremiumPlanWsVoValueCurrencyEnumEur))){
						textPrecioPlan.setText(productWsVo.getAmmount()+" €");
					}else if(currancy.equalsIgnoreCase(this.context.getString(R.string.textWSPremiumPlanWsVoValueCurrencyEnumUsd))){
						textPrecioPlan.setText("$"+productWsVo.getAmmount());
					}else{
						textPrecioPlan.setText(productWsVo.getAmmount()+" "+currancy);
					}
					
				}
				
				viewInsertar.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Re-enabling every row first means only the clicked row ends up disabled,
						// so one row at a time shows as chosen.
						ActivarPlanes();
						v.setEnabled(false);
						planSeleccionado = (ProductWsVo)v.getTag();
					}
				});
				this.addView(viewInsertar);
			}
			
			// Rows start with the middle background; here one row gets the single-row background,
			// while with three rows child 0 gets the top one, child 2 the bottom one and child 1
			// keeps the middle one.
			if(this.getChildCount() == 1){
				this.getChildAt(0).setBackgroundResource(R.drawable._boton_blanco_checked_selector);
			}else if(this.getChildCount() > 1){
				this.getChildAt(0).setBackgroundResource(R.drawable._boton_blanco_checked_superior_selector);
				this.getChildAt(this.getChildCount()-1).setBackgroundResource(R.drawable._boton_blanco_checked_inferior_selector);
			}
			

		}
	}
	
	private void ActivarPlanes(){
		for(int i=0; i<this.getChildCount(); i++){
			this.getChildAt(i).setEnabled(true);
		}
	}
	
	
	public void mostrarIVA(final boolean conIVA){
		// Precondition: mostrarPlanes has run, so every child is a plan row carrying a ProductWsVo
		// tag and a price TextView at index 1.
		String currancy = this.datosPremiumPlan.getCurrencyEnum();
		
		for(int i=0; i<this.getChildCount(); i++){
			ProductWsVo productWsVo = (ProductWsVo)((ViewGroup)this.getChildAt(i)).getTag();
			TextView textPrecioPlan = (TextView)((ViewGroup)this.getChildAt(i)).getChildAt(1);
			
			// Uses the same currency rules as mostrarPlanes, switching only between the amount
			// with tax and the amount without it.
			if(conIVA){
				
				if(currancy.equalsIgnoreCase(this.context.getString(R.string.textWSPremiumPlanWsVoValueCurrencyEnumEur))){
					textPrecioPlan.setText(productWsVo.getAmmountWithTax()+" €");
				}else if(currancy.equalsIgnoreCase(this.context.getString(R.string.textWSPremiumPlanWsVoValueCurrencyEnumUsd))){
					textPrecioPlan.setText("$"+productWsVo.getAmmountWithTax());
				}else{
					textPrecioPlan.setText(productWsVo.getAmmountWithTax()+" "+currancy);
				}
				
			}else{

				if(currancy.equalsIgnoreCase(this.context.getString(R.string.textWSPremiumPlanWsVoValueCurrencyEnumEur))){
					textPrecioPlan.setText(productWsVo.getAmmount()+" €");
				}else if(currancy.equalsIgnoreCase(this.context.getString(R.string.textWSPremiumPlanWsVoValueCurrencyEnumUsd))){
					textPrecioPlan.setText("$"+productWsVo.getAmmount());
				}else{
					textPrecioPlan.setText(productWsVo.getAmmount()+" "+currancy);
				}
				
			}
		}
	}

	public ProductWsVo getPlanSeleccionado() {
		return planSeleccionado;
	}

	public void setPlanSeleccionado(ProductWsVo planSeleccionado) {
		this.planSeleccionado = planSeleccionado;
	}
	
	
	
}
