/*
 * Reply listing intent clients, each wrapped in a ClientInfoWrap under items.
 */
package com.sysatix.golfsales.model.response;

import com.sysatix.golfsales.model.ClientInfoWrap;
import com.sysatix.golfsales.model.base.Entity;

import java.util.List;

public class GetIntentClientResBody extends Entity{

    public List<ClientInfoWrap> items;
}
