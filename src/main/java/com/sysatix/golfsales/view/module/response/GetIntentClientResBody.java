/*
 * Reply holding a client count in amount and a list of ClientInfoWrap items.
 */
package com.sysatix.golfsales.view.module.response;

import com.sysatix.golfsales.view.module.ClientInfoWrap;
import com.sysatix.golfsales.view.module.base.Entity;

import java.util.List;

@SuppressWarnings("unused")
public class GetIntentClientResBody extends Entity {

    /**
     * Declaring the two-argument constructor removes the implicit default one, so this no-argument
     * constructor is written out explicitly.
     */
    public GetIntentClientResBody() {
    }

    public GetIntentClientResBody( int amount, List< ClientInfoWrap > items ) {

        this.amount = amount;
        this.items = items;
    }

    public int amount;
    public List<ClientInfoWrap> items;

}
