/*
 * Builds the app's home screen: the fragment supplies a layout and fills in two hooks,
 * setupContainer and setupShortcuts, that its base class declares. setupContainer hands the
 * fl_container frame to ub9acub110uc591ub110ub9acub110uc591uc591ub110_2, and setupShortcuts hands
 * fl_top to uc591ud574ub110ud574uc591ud574ub110uc591uc591_2 before wiring each icon to a listener.
 * Every listener overrides 리널해해널리 and either calls ub9acub110ud574ud574ub110ub9ac.해널리리해리리리리
 * directly or first goes through ub9acub110uc591ub110ub9acub110uc591uc591ub110_2, whose nested
 * lambdas end in that same call. Both hooks call requireView and requireActivity, so they throw
 * unless the fragment is attached and its view exists.
 */
package com.lorleno.xnkdkd.epdkdks.home

import android.graphics.Paint
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import com.lorleno.xnkdkd.epdkdks.basdke.BaseNoteFragment
import com.lorleno.xnkdkd.epdkdks.cojsnnjd.CountdownActivity
import com.lorleno.xnkdkd.epdkdks.minskdkd.MineActivity
import com.lorleno.xnkdkd.epdkdks.nodjbbj.InviteActivity
import com.appcore.base.app.BaseApplication
import com.th.magnifier.quying.R
import ud574ub110ub110uc591ud574uc591ud574ub110ud574.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.uc591ub9acub110uc591uc591ub110ub110ub110ub9ac.ub9acub110ud574ud574ub110ub9ac
import ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.uc591uc591uc591ub110uc591.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.uc591uc591uc591ub110uc591.ud574ub110ub9acub9acud574ub9acub9acub9acub9ac
import app.location.amap.client.uc591ud574ub110ud574uc591ud574ub110uc591uc591_2
import app.location.amap.client.uc591ud574ub9acub110ud574ud574ud574ud574ud574ud574
import ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ud574uc591ub9acub9acub110ub110uc591uc591ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110ud574ud574ub110ub9ac.ub9acub110uc591ub110ub9acub110uc591uc591ub110_2

class HomeFragment : BaseNoteFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_home

    override fun setupContainer() {
        ub9acub110uc591ub110ub9acub110uc591uc591ub110_2.양리널리양널해(
            requireActivity(),
            requireView().findViewById<FrameLayout>(R.id.fl_container),
            0, 2, null
        )
    }

    override fun setupShortcuts() {
        uc591ud574ub110ud574uc591ud574ub110uc591uc591_2.해양널양널양해양(
            requireActivity(),
            requireView().findViewById<FrameLayout>(R.id.fl_top)
        )

        // Requests the CameraX provider for the application context, not the activity. The
        // returned future is not kept, so nothing here waits on the provider or uses it.
        ProcessCameraProvider.getInstance(BaseApplication.getContext())

        // Each registration passes a view and an anonymous listener. The listener body runs only
        // when 리널해해널리 is invoked, so requireActivity inside it is evaluated at that moment and
        // throws if the fragment has been detached by then.
        uc591ud574ub9acub110ud574ud574ud574ud574ud574ud574.리널해해널리(
            requireView().findViewById<ImageView>(R.id.iv_mine),
            object : uc591ud574ub9acub110ud574ud574ud574ud574ud574ud574.ub9acub110ud574ud574ub110ub9ac {
                override fun 리널해해널리() {
                    // A direct launch of MineActivity with an empty array as the last argument and
                    // no step before it.
                    ub9acub110ud574ud574ub110ub9ac.해널리리해리리리리(requireActivity(), MineActivity::class.java, arrayOf())
                }
            })
        uc591ud574ub9acub110ud574ud574ud574ud574ud574ud574.리널해해널리(
            requireView().findViewById<ImageView>(R.id.iv_jz),
            object : uc591ud574ub9acub110ud574ud574ud574ud574ud574ud574.ub9acub110ud574ud574ub110ub9ac {
                override fun 리널해해널리() {
                    // Unlike the direct launches, this shortcut calls
                    // ub9acub110uc591ub110ub9acub110uc591uc591ub110_2.해널리리해리리리리 with the result of
                    // 널리양해리리양() and the numbers 2 and 0. RecordActivity starts only if the lambda
                    // passed here is invoked.
                    ub9acub110uc591ub110ub9acub110uc591uc591ub110_2.해널리리해리리리리(
                        requireActivity(),
                        ub9acub110uc591ub110ub9acub110uc591uc591ub110_2.널리양해리리양(), 2, 0,
                        {
                            // The nested call takes the activity and a trailing lambda, so the
                            // RecordActivity launch sits two lambdas deep.
                            ub9acub110uc591ub110ub9acub110uc591uc591ub110_2.양해리널해해해해해해(requireActivity()) {
                                ub9acub110ud574ud574ub110ub9ac.해널리리해리리리리(requireActivity(), RecordActivity::class.java, arrayOf())
                            }
                        }, 4, null
                    )
                }
            })
        uc591ud574ub9acub110ud574ud574ud574ud574ud574ud574.리널해해널리(
            requireView().findViewById<ImageView>(R.id.iv_djs),
            object : uc591ud574ub9acub110ud574ud574ud574ud574ud574ud574.ub9acub110ud574ud574ub110ub9ac {
                override fun 리널해해널리() {
                    // A direct launch, like iv_mine, with no step before it.
                    ub9acub110ud574ud574ub110ub9ac.해널리리해리리리리(requireActivity(), CountdownActivity::class.java, arrayOf())
                }
            })
        uc591ud574ub9acub110ud574ud574ud574ud574ud574ud574.리널해해널리(
            requireView().findViewById<ImageView>(R.id.iv_fdj),
            object : uc591ud574ub9acub110ud574ud574ud574ud574ud574ud574.ub9acub110ud574ud574ub110ub9ac {
                override fun 리널해해널리() {
                    // Follows the same chain as the iv_jz shortcut, with the same arguments, but
                    // ends by starting MagnifierActivity.
                    ub9acub110uc591ub110ub9acub110uc591uc591ub110_2.해널리리해리리리리(
                        requireActivity(),
                        ub9acub110uc591ub110ub9acub110uc591uc591ub110_2.널리양해리리양(), 2, 0,
                        {
                            ub9acub110uc591ub110ub9acub110uc591uc591ub110_2.양해리널해해해해해해(requireActivity()) {
                                ub9acub110ud574ud574ub110ub9ac.해널리리해리리리리(requireActivity(), MagnifierActivity::class.java, arrayOf())
                            }
                        }, 4, null
                    )
                }
            })
        uc591ud574ub9acub110ud574ud574ud574ud574ud574ud574.리널해해널리(
            requireView().findViewById<ImageView>(R.id.iv_gszh),
            object : uc591ud574ub9acub110ud574ud574ud574ud574ud574ud574.ub9acub110ud574ud574ub110ub9ac {
                override fun 리널해해널리() {
                    // Differs from the iv_jz and iv_fdj chains by passing 양널해리리() and 0 instead of
                    // 널리양해리리양() and 2. ServiceActivity ends the chain.
                    ub9acub110uc591ub110ub9acub110uc591uc591ub110_2.해널리리해리리리리(
                        requireActivity(),
                        ub9acub110uc591ub110ub9acub110uc591uc591ub110_2.양널해리리(), 0, 0,
                        {
                            ub9acub110uc591ub110ub9acub110uc591uc591ub110_2.양해리널해해해해해해(requireActivity()) {
                                ub9acub110ud574ud574ub110ub9ac.해널리리해리리리리(requireActivity(), ServiceActivity::class.java, arrayOf())
                            }
                        }, 4, null
                    )
                }
            })
        uc591ud574ub9acub110ud574ud574ud574ud574ud574ud574.리널해해널리(
            requireView().findViewById<ImageView>(R.id.iv_yq),
            object : uc591ud574ub9acub110ud574ud574ud574ud574ud574ud574.ub9acub110ud574ud574ub110ub9ac {
                override fun 리널해해널리() {
                    // A direct launch of InviteActivity, with no step before it.
                    ub9acub110ud574ud574ub110ub9ac.해널리리해리리리리(requireActivity(), InviteActivity::class.java, arrayOf())
                }
            })
        // Replaces all paint flags with the underline flag
        requireView().findViewById<TextView>(R.id.tv_beian).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // The listener is set on the whole ll_beian row, not only on the underlined tv_beian text,
        // so a tap anywhere in the row triggers it.
        uc591ud574ub9acub110ud574ud574ud574ud574ud574ud574.리널해해널리(
            requireView().findViewById<LinearLayout>(R.id.ll_beian),
            object : uc591ud574ub9acub110ud574ud574ud574ud574ud574ud574.ub9acub110ud574ud574ub110ub9ac {
                override fun 리널해해널리() {
                    // Uses requireContext rather than requireActivity, and passes a fixed web
                    // address and the label 备案 as the two remaining arguments.
                    ud574ub110ub9acub9acud574ub9acub9acub9acub9ac.해널리리해리리리리(
                        requireContext(),
                        "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                        "备案"
                    )
                }
            })
    }
}
