/*
 * Membership trade type options as a list of name/id pairs. The ids in the sample are not
 * contiguous, so a type should be found by its id rather than by its position in the list.
 */
package com.sysatix.golfsales.view.module;

import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

public class MembershipOption extends Entity {


    /**
     * type : [{"name":"入会费","id":"1"},{"name":"老会籍索会","id":"2"},{"name":"老会籍换卡","id":"3"},{"name":"权益类","id":"4"},{"name":"预约类","id":"5"},{"name":"转让","id":"6"},{"name":"京都日本元老返利","id":"7"},{"name":"集团增值","id":"8"},{"name":"虚拟卡","id":"10"},{"name":"新会籍（五折）","id":"11"},{"name":"促销类","id":"12"},{"name":"应酬","id":"13"},{"name":"项目培训","id":"14"},{"name":"更换","id":"15"},{"name":"销售返点","id":"16"},{"name":"当年置换返点","id":"17"},{"name":"外联维护","id":"18"},{"name":"招聘投简历用","id":"19"},{"name":"退款用","id":"20"},{"name":"公司返点","id":"21"},{"name":"维护度假村","id":"22"}]
     */

    public List<TypeBean> type;

    public static class TypeBean extends Entity{
        /**
         * name : 入会费
         * id : 1
         */

        public String name;
        /**
         * Kept as a string, matching the quoted ids in the sample.
         */
        public String id;
    }
}
