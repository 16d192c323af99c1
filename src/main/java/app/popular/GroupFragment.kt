/*
 * Shows the activity's groups in a three-column grid and opens a group's link screen when a cell
 * is tapped. loadLinks, called through the base fragment's attach flow, delegates to loadData.
 * loadData copies the activity's link and group lists into local arrays and attaches a new
 * adapter. onCreateView must run first, because loadData dereferences binding with !!.
 */
package app.popular

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListBinding
import arrays.GroupArray
import app.ui.linklist.GroupAdapter
import app.ui.listener.ItemClickListener
import data.entity.GroupEntity
import com.zentatia.trot.R
import com.zentatia.trot.model.arr.LinkArray
import com.zentatia.trot.model.dataVo.LinkVo
import com.zentatia.trot.view.activity.GroupLinkActivity
import androidx.viewbinding.ViewBindings

class GroupFragment : BaseFragment() {
    private var groupAdapter: GroupAdapter? = null
    private var binding: ListBinding? = null
    private val groupArr = GroupArray()
    /**
     * Filled with LinkVo.copy results and handed to GroupLinkActivity with the tapped group.
     */
    private val wholeLinkArr = LinkArray()
    private val onGroupClickListener = object : ItemClickListener {
        override fun onItemClick(position: Int) {
            // position indexes groupArr, the same array the adapter is built over.
            val group = groupArr[position]
            GroupLinkActivity.Launcher.start(requireMainActivity(), group, wholeLinkArr)
        }
    }
    private fun loadData() {
        // Cleared first so repeated loads do not duplicate rows; groups are added as the same
        // objects, while links are copied.
        groupArr.clear()
        wholeLinkArr.clear()
        for (link: LinkVo in requireMainActivity().wholeLinkArr) {
            val copyVo = LinkVo.copy(link)
            wholeLinkArr.add(copyVo)
        }
        for (group: GroupEntity in requireMainActivity().wholeGroupArr) {
            groupArr.add(group)
        }
        groupAdapter = GroupAdapter(requireMainActivity(), groupArr, onGroupClickListener)
        // activity가 없으면 여기서 예외 발생
        requireMainActivity()
        binding!!.recycler.layoutManager = GridLayoutManager(requireMainActivity(), 3)
        binding!!.recycler.adapter = groupAdapter
        groupAdapter ?.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_group, container, false)
        // The cast is to RecyclerView?, so a missing view gives null and the NullPointerException
        // below rather than a cast failure; the playback part is null because this layout has
        // none.
        val groupRecyclerView = ViewBindings.findChildViewById<View>(rootView, R.id.group_recyclerview) as RecyclerView?
        if (groupRecyclerView != null) {
            binding = ListBinding(rootView as LinearLayout, null, groupRecyclerView)
            return rootView
        } else {
            val groupRecyclerViewId = R.id.group_recyclerview
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(groupRecyclerViewId))
        }
    }
    override fun loadLinks() {
        loadData()
    }
}
