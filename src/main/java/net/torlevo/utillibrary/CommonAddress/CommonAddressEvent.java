/*
 * Carries the address picked from the list to EventBus subscribers.
 */
package net.torlevo.utillibrary.CommonAddress;

import net.torlevo.utillibrary.Entity.Address;

public class CommonAddressEvent {

    public CommonAddressEvent(Address address) {
        this.address = address;
    }

    public Address address;
}
