/*
 * Shows the activity_pay layout through BaseActivity2 and adds no behaviour, since both of its
 * setup hooks are empty.
 */
package com.lorleno.xnkdkd.epdkdks

import android.os.Bundle
import com.lorleno.xnkdkd.epdkdks.basdke.BaseActivity2
import com.th.magnifier.quying.R

class BlankFragment : BaseActivity2() {

        override fun initView(savedInstanceState: Bundle?) {

        }

        override fun getLayoutId() = R.layout.activity_pay
        override fun onViewReady() {
         
        }
        
    

}
