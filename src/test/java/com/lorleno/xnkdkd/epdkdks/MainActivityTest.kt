/*
 * Robolectric tests of MainActivity's bottom tabs, back handling, recreation and shortcut buttons,
 * plus two MineActivity entries. Activities are built through setup, and each click is followed by
 * idling the main looper so that posted work and fragment transactions run. Started screens are
 * read from the shadow's queue of started intents. Koin wiring is checked by resolving view models
 * and by resolving singleton types twice.
 */
package com.lorleno.xnkdkd.epdkdks

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.CoreComponent
import app.core.CoreController
import app.core.CoreHandler
import app.core.CoreService
import app.core.data.DataComponent
import app.shared.services.SharedService
import com.drarobex.vmdmdke.osjdkde.DetailViewModel
import com.drarobex.vmdmdke.osjdkde.FeedbackViewModel
import com.drarobex.vmdmdke.osjdkde.InstallViewModel
import com.drarobex.vmdmdke.osjdkde.ListViewModel
import com.drarobex.vmdmdke.osjdkde.PhotoViewModel
import com.lorleno.xnkdkd.epdkdks.camera.HomeCameraActivity
import com.lorleno.xnkdkd.epdkdks.cojsnnjd.CountdownActivity
import com.lorleno.xnkdkd.epdkdks.home.HomeFragment
import com.lorleno.xnkdkd.epdkdks.home.MagnifierActivity
import com.lorleno.xnkdkd.epdkdks.home.RecordActivity
import com.lorleno.xnkdkd.epdkdks.home.ServiceActivity
import com.lorleno.xnkdkd.epdkdks.logidnd.AuthViewModel
import com.lorleno.xnkdkd.epdkdks.minskdkd.FeedbackActivity
import com.lorleno.xnkdkd.epdkdks.minskdkd.MineActivity
import com.lorleno.xnkdkd.epdkdks.nodjbbj.InviteActivity
import com.lorleno.xnkdkd.epdkdks.notebook.NotebookFragment
import com.th.magnifier.quying.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.uc591uc591uc591ub110uc591.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.uc591uc591uc591ub110uc591.ud574ub110ub9acub9acud574ub9acub9acub9acub9ac

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Drives the new activity through create, start and resume before returning it.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(activity: MainActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // Idling lets fragment show and hide transactions and posted work finish before the checks
        // run.
        idle()
    }

    /**
     * Each call removes and returns the oldest started intent, or returns null when none is
     * queued.
     */
    private fun nextStarted(activity: MainActivity) = shadowOf(activity).nextStartedActivity

    @Test
    fun startsOnTheFirstTabWithKoinReady() {
        val activity = start()
        assertTrue(activity.findViewById<View>(R.id.ll_one).isSelected)
        assertEquals(ContextCompat.getColor(activity, R.color.colorAccent), activity.findViewById<TextView>(R.id.tv_one).currentTextColor)
        // single() also fails if more than one HomeFragment was added.
        assertTrue(activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().isVisible)
        listOf(ListViewModel::class, DetailViewModel::class, InstallViewModel::class, PhotoViewModel::class,
            AuthViewModel::class, FeedbackViewModel::class).forEach { activity.getViewModel(it, null, null) }
        val koin = GlobalContext.get().koin
        listOf(DataComponent::class, CoreComponent::class, CoreController::class, CoreHandler::class,
            CoreService::class, SharedService::class).forEach {
            // Getting the same instance from two lookups shows that each type is declared as a
            // single.
            assertSame(koin.get<Any>(it, null, null), koin.get<Any>(it, null, null))
        }
    }

    @Test
    fun tabsSwitchAndKeepTheNotebookInstance() {
        val activity = start()
        tap(activity, R.id.ll_two)
        val notes = activity.supportFragmentManager.fragments.filterIsInstance<NotebookFragment>().single()
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        assertTrue(notes.isVisible)
        // Tabs hide and show fragments rather than replace them, so the home fragment is kept,
        // hidden.
        assertTrue(home.isHidden)
        assertFalse(activity.findViewById<View>(R.id.ll_one).isSelected)
        tap(activity, R.id.ll_one)
        assertTrue(home.isVisible)
        assertTrue(notes.isHidden)
        // Tapping the selected tab again leaves it shown.
        tap(activity, R.id.ll_one)
        assertTrue(home.isVisible)
        tap(activity, R.id.ll_two)
        // The notebook is created once and reused on later selections.
        assertSame(notes, activity.supportFragmentManager.fragments.filterIsInstance<NotebookFragment>().single())
        assertTrue(notes.isVisible)
        tap(activity, R.id.tab_carme)
        // The camera tab opens a separate screen instead of a fragment.
        assertEquals(HomeCameraActivity::class.java.name, nextStarted(activity).component!!.className)
    }

    @Test
    fun backAsksOnceThenFinishes() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The first back press shows a toast and leaves the activity running.
        controller.get().onBackPressed()
        assertEquals("\u8bf7\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", ShadowToast.getTextOfLatestToast())
        assertFalse(controller.get().isFinishing)
        // A second press, with no clock advance in between, finishes the activity.
        controller.get().onBackPressed()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun recreationReopensTheFirstTabOverTheRestoredFragments() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        tap(controller.get(), R.id.ll_two)
        // Recreation restores both fragments from saved state, and the checks below require that
        // neither is duplicated.
        val recreated = controller.recreate().get()
        idle()
        // The first tab is selected again, although the second tab was open before recreation.
        assertTrue(recreated.findViewById<View>(R.id.ll_one).isSelected)
        val home = recreated.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val notes = recreated.supportFragmentManager.fragments.filterIsInstance<NotebookFragment>().single()
        // The restored home fragment is shown and the restored notebook is hidden.
        assertTrue(home.isVisible && notes.isHidden)
        tap(recreated, R.id.ll_two)
        assertTrue(notes.isVisible && home.isHidden)
    }

    @Test
    fun shortcutsOpenTheirScreens() {
        val activity = start()
        // Granting camera and storage up front lets permission-gated shortcuts start their screens
        // at once.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Maps each shortcut view id to the screen class it must start.
        mapOf(R.id.iv_mine to MineActivity::class, R.id.iv_djs to CountdownActivity::class, R.id.iv_yq to InviteActivity::class,
            R.id.iv_jz to RecordActivity::class, R.id.iv_fdj to MagnifierActivity::class, R.id.iv_gszh to ServiceActivity::class,
            R.id.ll_beian to ud574ub110ub9acub9acud574ub9acub9acub9acub9ac::class).forEach { (id, screen) ->
            tap(activity, id)
            val started = nextStarted(activity)
            assertEquals(screen.java.name, started.component!!.className)
            // The ll_beian entry also passes the title extra checked here.
            if (id == R.id.ll_beian) assertEquals("备案", started.getStringExtra("title"))
        }
    }

    @Test
    fun shortcutWaitsForThePermissionAndOpensNothingWhenRefused() {
        // Tries denied first, then granted, each on a fresh activity that holds no permission.
        for (answer in listOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED)) {
            val activity = start()
            tap(activity, R.id.iv_jz)
            // Robolectric records a permission request as a started intent with this action, so no
            // screen has been started yet.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(activity).action)
            val request = shadowOf(activity).lastRequestedPermission
            // This shortcut asks for the camera permission only.
            assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
            // Feeding the answer back releases the waiting callback: only a grant starts
            // RecordActivity, and a refusal starts nothing.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(answer))
            assertEquals(if (answer == PackageManager.PERMISSION_GRANTED) RecordActivity::class.java.name else null,
                nextStarted(activity)?.component?.className)
        }
    }

    @Test
    fun mineOpensFeedbackAndComplaint() {
        val mine = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        mine.findViewById<View>(R.id.ll_feedback).performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(mine).nextStartedActivity.component!!.className)
        mine.findViewById<View>(R.id.ll_jubao).performClick()
        // The report row starts a screen with jubao_type set to 11.
        assertEquals(11, shadowOf(mine).nextStartedActivity.getIntExtra("jubao_type", 0))
    }
}
