/*
 * Click listener that takes a holder and ignores both it and every click.
 */
package app.junk.adapter.holder;

import android.view.View;

public class NoopClickListener implements View.OnClickListener {
   public NoopClickListener(JunkItemHolder holder) {
   }

   @Override
   public void onClick(View view) {
   }
}
