package com.lorbetro.app.dao;

import static org.junit.Assert.assertEquals;

import com.lorbetro.app.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Categories kept in the local database (LitePal) and read back by level and by parent, highest sortOrder first. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDAOTest {

	@Test
	public void categoriesAreStoredAndReadBackByLevelAndParent() {
		CategoryDAO dao = CategoryDAO.get();
		dao.save(Arrays.asList(category("01", null, 1), category("0101", "01", 1), category("0102", "01", 5),
				category("010201", "0102", 2)));

		assertEquals("[0102, 0101]", cids(dao.findCategroyLeve2()));
		assertEquals("[010201]", cids(dao.findCategroyLeve3("0102")));
		assertEquals("[0102, 0101]", cids(dao.findCategroyByPCid("01")));

		dao.deleteAll();
		assertEquals("[]", cids(dao.findCategroyLeve2()));
	}

	private static Category category(String cid, String parentCid, int sortOrder) {
		Category category = new Category();
		category.setCid(cid);
		category.setParentCid(parentCid);
		category.setSortOrder(sortOrder);
		return category;
	}

	private static String cids(List<Category> categories) {
		List<String> cids = new ArrayList<>();
		for (Category category : categories) {
			String text = category.toString();
			cids.add(text.substring(text.indexOf("cid='") + 5, text.indexOf("'", text.indexOf("cid='") + 5)));
		}
		return cids.toString();
	}
}
