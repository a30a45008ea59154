package com.tl.libmanager;

/**
 * 模块入口，将单个模块作为组件，插入到主App中，各module负责提供插件入口
 */

public interface ModuleEntrance {
}
