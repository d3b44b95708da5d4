/*
 * Supplies fragments to a pager with three list tabs, each built with a count passed by the
 * caller. getCount reports the caller's count rather than three.
 */
package com.milenex.smarthologram.history;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.milenex.smarthologram.db.fcm.FcmListFragment;
import com.milenex.smarthologram.db.fcm.PromotionListFragment;
import com.milenex.smarthologram.db.fcm.PromotionRewardListFragment;

public class PromotionViewPagerAdapter extends FragmentStatePagerAdapter {
	public int mCount;
	/**
	 * These count-0 instances are replaced by the constructor.
	 */
	public Fragment promotionlist = new PromotionListFragment(0);
	public Fragment promotionrewardlist = new PromotionRewardListFragment(0);
	public Fragment promotionfcmlist = new FcmListFragment(0);

	public PromotionViewPagerAdapter(FragmentManager fm, int count, int scancnt, int rewardcnt, int pushcnt) {
		super(fm);
		mCount = count;
		promotionlist = new PromotionListFragment(scancnt);
		promotionrewardlist = new PromotionRewardListFragment(rewardcnt);
		promotionfcmlist = new FcmListFragment(pushcnt);
	}
	@Override
	public Fragment getItem(int position) {
		if(position == 0){ //스캔 정보
			return promotionlist;
		}else if(position == 1){ // 유효한 보상
			return promotionrewardlist;
		}else if(position == 2){//push 알람
			return promotionfcmlist;
		}

		// Any position outside 0 to 2 gets the scan-info fragment again.
		return promotionlist;
	}



	@Override
	public int getCount() {
		return mCount;
	}
}
