/*
 * Internal gaming type that adds nothing to the public gaming domain.
 */
package com.jalriria.playlinksdk.system.domain_logic.gaming;

import com.jalriria.playlinksdk.api.PSDomainGaming;

public interface PSDomainLogicGaming extends PSDomainGaming {
}
