package com.valmenix.relaxtime.ui.fragment;
