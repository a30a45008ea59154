/*
 * Models a node of a selectable menu tree; each node holds a selection flag, a default-show flag
 * and its child nodes. init walks the tree once to select default-shown nodes and count selected
 * children; the setters and count methods then keep those counts current as items are toggled.
 * recursionSelectSynchronize pushes a parent's state down the tree, setSelectIfAllSubSelected
 * pulls it up from direct children, and getSelectedIds flattens the selected ids into a
 * semicolon-separated string.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class NewsMenu implements Serializable
{
    public static final int MENU_NEICAN_ID = 23;

    public static final int SELECT_NOR = 0;

    public static final int SELECT_SEL = 1;

    public static final int DEFAULT_SHOW_FALSE = 0;

    public static final int DEFAULT_SHOW_TRUE = 1;

    /**
     * Written by getSelectedIds into the builder in place of all collected ids when the menu with
     * id MENU_NEICAN_ID has too many selected children.
     */
    public final static String FAILED_BY_NEI_CAN = "failed_by_nei_can";

    private long id;

    private String name;

    private int isSelect = SELECT_NOR;

    private int defaultShow = DEFAULT_SHOW_FALSE;

    private List<NewsMenu> categoryList;

    /**
     * Counts selected children that are not default-shown; getSubSelectCount adds
     * defaultSelectCount to it to get the total.
     */
    private int subSelectableCount = 0;

    private int defaultSelectCount = 0;

    /**
     * Counters are zeroed first, so a second init on the same tree recounts instead of adding to
     * old totals. Example: children that are default-shown, selected and unselected give
     * defaultSelectCount 1, subSelectableCount 1 and getSubSelectCount 2.
     */
    public void init()
    {
        subSelectableCount = 0;
        defaultSelectCount = 0;

        if (this.isDefaultShow())
        {
            setSelected();
        }

        calculateDefaultSubSelectCount();
    }

    /**
     * Recurses through the whole subtree. Each child is reinitialised, so its counters are reset
     * before being recounted.
     */
    private void calculateDefaultSubSelectCount()
    {
        if (categoryList == null || categoryList.isEmpty())
        {
            return;
        }

        for (NewsMenu newsMenu : categoryList)
        {
            // Default-shown children are forced selected and counted only in defaultSelectCount,
            // never in subSelectableCount.
            if (newsMenu.isDefaultShow())
            {
                defaultSelectCount++;
                newsMenu.setSelected();
            }
            else if (newsMenu.isSelect())
            {
                subSelectableCount++;
            }
            newsMenu.init();
        }
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public List<NewsMenu> getCategoryList()
    {
        return categoryList;
    }

    public void setCategoryList(List<NewsMenu> categoryList)
    {
        this.categoryList = categoryList;
    }

    public void setIsSelect(int isSelect)
    {
        this.isSelect = isSelect;
    }

    public boolean hasSubMenus()
    {
        return !(categoryList == null || categoryList.isEmpty());
    }

    public boolean hasSecondSubMenus()
    {
        if (hasSubMenus())
        {
            // Only the first child is checked, so a second level under any other child is not
            // detected.
            return categoryList.get(0).hasSubMenus();
        }
        else
        {
            return false;
        }
    }

    public void setUnSelect()
    {
        this.isSelect = SELECT_NOR;
    }

    public void setSelected()
    {
        this.isSelect = SELECT_SEL;
    }

    public int getIsSelect()
    {
        return isSelect;
    }

    public boolean isSelect()
    {
        return isSelect == SELECT_SEL;
    }

    public boolean isSelectChanged(boolean b)
    {
        return isSelect() != b;
    }

    public void selectReverse()
    {
        if (isSelect == SELECT_SEL)
        {
            isSelect = SELECT_NOR;
        }
        else
        {
            isSelect = SELECT_SEL;
        }
    }

    public int getSubSelectCount()
    {
        return subSelectableCount + defaultSelectCount;
    }

    public void setSubSelectCount(int subSelectableCount)
    {
        this.subSelectableCount = subSelectableCount;
    }

    /**
     * Takes the total of selected children, default ones included, and stores only the non-default
     * part: a total of 4 with defaultSelectCount 1 sets subSelectableCount to 3, so
     * getSubSelectCount returns 4 again.
     */
    public void setCurrentSelectedCount(int viewholderCount)
    {
        setSubSelectCount(viewholderCount - defaultSelectCount);
    }

    public int getDefaultSelectCount()
    {
        return defaultSelectCount;
    }

    public void changeSubSelectionCount(int toSubstractCount)
    {
        subSelectableCount += toSubstractCount;
    }

    /**
     * Looks only at direct children and expects categoryList to be non-null; with an empty list
     * the loop finds no unselected child, so the menu ends up selected.
     */
    public void setSelectIfAllSubSelected()
    {
        boolean isSubAllSelected = true;
        Iterator<NewsMenu> iterator = categoryList.iterator();
        while (iterator.hasNext())
        {
            if (!iterator.next().isSelect())
            {
                isSubAllSelected = false;
                break;
            }
        }
        setIsSelect(isSubAllSelected ? SELECT_SEL : SELECT_NOR);
    }

    public int getDefaultShow()
    {
        return defaultShow;
    }

    public boolean isDefaultShow()
    {
        return defaultShow == DEFAULT_SHOW_TRUE;
    }

    public StringBuilder getSelectedIds(StringBuilder stringBuilder)
    {
        // more than two selected sub menus under this menu make the whole selection fail
        if (id == MENU_NEICAN_ID && !(categoryList == null || categoryList.isEmpty()))
        {
            // Only direct children are counted; two selected still pass, and a third replaces
            // everything the shared builder held so far, including ids appended by earlier menus.
            int selectedCount = 0;
            for (NewsMenu neicanSubMenu : categoryList)
            {
                if (neicanSubMenu.isSelect())
                {
                    selectedCount++;
                    if (selectedCount > 2)
                    {
                        stringBuilder.replace(0, stringBuilder.length(), FAILED_BY_NEI_CAN);
                        return stringBuilder;
                    }
                }
            }
        }

        // Pre-order: a menu's own id goes in before its children's, so a selected menu 5 with a
        // selected child 7 yields "5;7;".
        if (this.isSelect())
        {
            stringBuilder.append(this.id).append(";");
        }
        if (!(categoryList == null || categoryList.isEmpty()))
        {
            for (NewsMenu subMenu : categoryList)
            {
                subMenu.getSelectedIds(stringBuilder);
            }
        }

        return stringBuilder;
    }

    /**
     * Default-shown children stay selected whatever the parent's state, the rest copy the parent's
     * isSelect, and recursion carries this to every level. subSelectableCount then becomes the
     * non-default children when the parent is selected, e.g. 5 children with defaultSelectCount 2
     * gives 3, and 0 otherwise.
     */
    public void recursionSelectSynchronize()
    {
        if (categoryList == null || categoryList.isEmpty())
        {
            return;
        }

        for (NewsMenu newsMenu : categoryList)
        {
            if (newsMenu.isDefaultShow())
            {
                newsMenu.setSelected();
            }
            else
            {
                newsMenu.setIsSelect(isSelect);
            }

            newsMenu.recursionSelectSynchronize();
        }

        if (isSelect())
        {
            subSelectableCount = categoryList.size() - defaultSelectCount;
        }
        else
        {
            subSelectableCount = 0;
        }
    }

    /**
     * Builds a childless entry named 全部 with this menu's id, selection, default-show flag and
     * defaultSelectCount; its subSelectableCount stays 0.
     */
    public NewsMenu obtainOptionAll()
    {
        NewsMenu allMenu = new NewsMenu();
        allMenu.id = this.id;
        allMenu.name = "全部";
        allMenu.categoryList = null;
        allMenu.isSelect = this.isSelect;
        allMenu.defaultShow = this.defaultShow;
        allMenu.defaultSelectCount = this.defaultSelectCount;
        return allMenu;
    }

}
