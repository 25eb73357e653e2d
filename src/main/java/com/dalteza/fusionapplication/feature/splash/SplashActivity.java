/*
 * Supplies the one splash drawable that the base activity picks from and shows.
 */
package com.dalteza.fusionapplication.feature.splash;

import com.castellana200.castellana200.R;

public class SplashActivity extends SplashBaseActivity {

  @Override
  protected int[] getSplashDrawableIds() {
    return new int[] { R.drawable.splash };
  }
}
