package ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ud574ub110ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac

import android.content.res.Resources

/** dp to px. */
fun Float.리널해해널리(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
