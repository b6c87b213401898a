/*
 * Internal customer type that adds nothing to the public customer domain.
 */
package com.jalriria.playlinksdk.system.domain_logic.customer;

import com.jalriria.playlinksdk.api.PSDomainCustomer;

public interface PSDomainLogicCustomer extends PSDomainCustomer {
}
