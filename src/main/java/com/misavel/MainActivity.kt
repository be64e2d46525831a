/*
 * Inflates the main layout, gives its pager the sections adapter and ties the tab strip to that
 * pager.
 */
package com.misavel

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.misavel.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewPager.adapter = SectionsPagerAdapter(this, supportFragmentManager)
        // Runs after the adapter is set because the tabs are filled from the pager's adapter
        // pages.
        binding.tabs.setupWithViewPager(binding.viewPager)
    }
}
