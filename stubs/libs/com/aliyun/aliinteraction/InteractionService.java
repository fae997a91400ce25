/** Stand-in for the live SDK's group service (no registry serves the SDK): in-process groups; joining records the member and counts a view; results arrive on the main thread. */
package com.aliyun.aliinteraction;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.dingpaas.interaction.ImGetGroupStatisticsReq;
import com.alibaba.dingpaas.interaction.ImGetGroupStatisticsRsp;
import com.alibaba.dingpaas.interaction.ImJoinGroupReq;
import com.alibaba.dingpaas.interaction.ImJoinGroupRsp;
import com.aliyun.aliinteraction.base.Callback;
import com.aliyun.aliinteraction.base.Error;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InteractionService {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Set<String>> members = new HashMap<>();
    private final Map<String, Integer> pvs = new HashMap<>();
    private final Map<String, String> nicks = new HashMap<>();

    public void joinGroup(ImJoinGroupReq req, final Callback<ImJoinGroupRsp> callback) {
        final String userId = InteractionEngine.instance().getUserId();
        if (userId == null) {
            handler.post(() -> callback.onError(new Error("not login")));
            return;
        }
        synchronized (this) {
            Set<String> set = members.get(req.groupId);
            if (set == null) {
                set = new HashSet<>();
                members.put(req.groupId, set);
            }
            set.add(userId);
            Integer pv = pvs.get(req.groupId);
            pvs.put(req.groupId, pv == null ? 1 : pv + 1);
            nicks.put(req.groupId, req.userNick);
        }
        handler.post(() -> callback.onSuccess(new ImJoinGroupRsp()));
    }

    public void getGroupStatistics(ImGetGroupStatisticsReq req, final Callback<ImGetGroupStatisticsRsp> callback) {
        final ImGetGroupStatisticsRsp rsp = new ImGetGroupStatisticsRsp();
        synchronized (this) {
            Set<String> set = members.get(req.groupId);
            Integer pv = pvs.get(req.groupId);
            rsp.onlineCount = set == null ? 0 : set.size();
            rsp.pv = pv == null ? 0 : pv;
        }
        handler.post(() -> callback.onSuccess(rsp));
    }

    /**
     * The nick the signed-in user joined the group with; the message service stamps it on sent
     * messages.
     */
    public synchronized String getUserNick(String groupId) {
        return nicks.get(groupId);
    }
}
