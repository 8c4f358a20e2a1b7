/*
 * Click handler for a card frame in PurchaseView's grid. It resets the previously selected frame,
 * found in the shared frame list at the old selectedIndex, to the plain image. It then highlights
 * the clicked frame, stores the new index and redraws the detail pane passed in as row.
 */
package view;

import com.zendarel.sanguo.uc.R;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import ralronia.core.GameView;

final class SelectItemListener implements View.OnClickListener {

    final PurchaseView owner;
    final ArrayList items;
    final short index;
    final RelativeLayout row;
    
    SelectItemListener(PurchaseView view, ArrayList arr, short idx, RelativeLayout r){
		super();
		owner = view;
		items = arr;
		index = idx;
		row = r;
	}
	
	@Override
	public void onClick(View v) {
		GameView.playPressAnimation(v, 1.1f);
		
		if(owner.selectedIndex >= 0 && owner.selectedIndex < items.size()){
			RelativeLayout old_cardLayout = (RelativeLayout) items.get(owner.selectedIndex);
			
			
			old_cardLayout.setBackgroundResource(R.drawable.frame0025);
			
		}
		v.setBackgroundResource(R.drawable.frame0026);
		
		owner.selectedIndex = index;
		owner.showDetail(row);
	}
	

}
