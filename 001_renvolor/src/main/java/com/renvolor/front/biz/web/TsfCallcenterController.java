package com.renvolor.front.biz.web;

import com.gagaframework.web.parameter.GagaMap;
import com.gagaframework.web.rest.server.GagaResponse;
import com.renvolor.core.support.env.TscConstants;
import com.renvolor.front.biz.service.TsfFaqService;
import com.renvolor.front.biz.service.TsfNoticeService;
import com.renvolor.front.support.controller.TsfBaseController;
import com.renvolor.persistence.TsfPageRequest;
import com.renvolor.persistence.domain.Faq;
import com.renvolor.persistence.domain.Notice;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Slf4j
@RequestMapping("/callcenter")
public class TsfCallcenterController extends TsfBaseController {

	@Autowired
	private TsfFaqService faqService;

	@Autowired
	private TsfNoticeService noticeService;

	@GetMapping("/faq/form")
	public ModelAndView faqForm() {
		ModelAndView mav = new ModelAndView();

		// Only the STYLE24 site's most-liked FAQs are shown on the form.
		mav.addObject("faqTop10List", this.faqService.getFaqLikesList(TscConstants.Site.STYLE24.value()));

		mav.setViewName(getDeviceViewName("callcenter/FaqForm"));
		return mav;
	}

	@PostMapping("/faq/list")
	@ResponseBody
	public GagaMap getFaqList(@RequestBody Faq faq) {
		// The site code is forced server-side, overriding any siteCd in the request body.
		faq.setSiteCd(TscConstants.Site.STYLE24.value());

		GagaMap result = new GagaMap();
		// pageNo is 1-based from the client and 0-based here; pageNo 3 gives index 2, and 0 or a
		// negative value gives index 0.
		TsfPageRequest pageable = new TsfPageRequest(faq.getPageNo() > 0 ? faq.getPageNo() - 1 : 0, faq.getPageSize(), faq.getPageUnit());
		// The total must be set before the list query, which reads the same faq object with its
		// pageable.
		pageable.setTotalCount(this.faqService.getFaqTotalCount(faq));
		faq.setPageable(pageable);
		log.debug("pageable: {}", pageable);

		// The request object itself is returned as paging data, so its pageable and page fields
		// reach the client.
		result.set("paging", faq);
		result.set("dataList", this.faqService.getFaqList(faq));

		return result;
	}

	@PostMapping("/faq/readcount/update/{faqSq}")
	@ResponseBody
	public GagaResponse updateFaqReadCount(@PathVariable Integer faqSq) {
		this.faqService.updateFaqReadCount(faqSq);

		return super.ok();
	}

	@GetMapping("/notice/form")
	public ModelAndView noticeForm() {
		ModelAndView mav = new ModelAndView();

		mav.setViewName(getDeviceViewName("callcenter/NoticeForm"));
		return mav;
	}

	@PostMapping("/notice/list")
	@ResponseBody
	public GagaMap getNoticeList(@RequestBody Notice notice) {
		// Forces the STYLE24 site regardless of the request body.
		notice.setSiteCd(TscConstants.Site.STYLE24.value());

		GagaMap result = new GagaMap();

		TsfPageRequest pageable = new TsfPageRequest(notice.getPageNo() > 0 ? notice.getPageNo() - 1 : 0, notice.getPageSize(), notice.getPageUnit());
		pageable.setTotalCount(this.noticeService.getNoticeTotalCount(notice));
		notice.setPageable(pageable);
		log.debug("pageable: {}", pageable);

		result.set("paging", notice);
		// Must run before the urgent query, because that call sets urgentYn to "Y" on this same
		// notice.
		result.set("dataList", this.noticeService.getNoticeList(notice));

		// 긴급공지는 별도 반환
		result.set("urgentList", this.noticeService.getUrgentNoticeList(notice));

		return result;
	}

	@PostMapping("/notice/readcount/update/{noticeSq}")
	@ResponseBody
	public GagaResponse updateNoticeReadCount(@PathVariable Integer noticeSq) {
		this.noticeService.updateNoticeReadCount(noticeSq);

		return super.ok();
	}

}
