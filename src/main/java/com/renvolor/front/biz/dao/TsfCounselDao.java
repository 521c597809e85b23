package com.renvolor.front.biz.dao;

import com.renvolor.core.support.annotation.ShopDs;
import com.renvolor.persistence.domain.Counsel;

import java.util.Collection;

/**
 * DAO for 1:1 and goods questions (told apart by counselGb), bound to the shop data source by the
 * annotation. Every statement is limited to the Counsel's customer, site and counselGb.
 */
@ShopDs
public interface TsfCounselDao {

    /**
     * Returns counts packed into a Counsel, not a number; the service passes a new Counsel with
     * only customer, site and counselGb set.
     */
    Counsel getCounselCountInfo(Counsel counsel);

    void createCounsel(Counsel counsel);

    /**
     * The count uses the same Counsel filter as getCounselList, so paging totals match the listed rows.
     */
    int getCounselTotalCount(Counsel counsel);

    Collection<Counsel> getCounselList(Counsel counsel);

    Counsel getCounsel(Counsel counsel);

    void updateCounsel(Counsel counsel);

    /**
     * Separate from deleteCounsel, so the image can be removed while the question itself stays.
     */
    void deleteCounselImage(Counsel counsel);

    void deleteCounsel(Counsel counsel);

}
