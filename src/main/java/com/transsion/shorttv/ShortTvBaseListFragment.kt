package com.transsion.shorttv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.transsion.moviedetailapi.bean.Subject
import com.transsion.player.orplayer.ORPlayer
import com.transsion.shorttv.utils.ShortTvDispatcher

/**
 * The short-TV list: the subject of its arguments ("item_object") and the selected episode
 * ("ep"), over a player; its look comes from the dispatcher's style provider.
 */
abstract class ShortTvBaseListFragment : Fragment() {

    var player: ORPlayer? = null
        private set

    var selectedEpisode = 0
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(ShortTvDispatcher.styleProvider!!.listLayoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val subject = arguments?.getSerializable("item_object") as? Subject
        view.findViewById<TextView>(R.id.short_tv_title).text = subject?.title
        player = ORPlayer.Builder(view.context).build().apply {
            setTextureView(view.findViewById<TextureView>(R.id.short_tv_video))
        }
        selectEpisode(arguments?.getInt("ep", selectedEpisode) ?: selectedEpisode)
    }

    /** Shows episode [index] (0 is the first) as the selected one. */
    fun selectEpisode(index: Int) {
        selectedEpisode = index
        view?.findViewById<TextView>(R.id.short_tv_episode)?.text = getString(R.string.short_tv_episode, index + 1)
    }

    fun releasePlayer() {
        player?.release()
        player = null
    }
}
