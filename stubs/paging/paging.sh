#!/bin/sh
# Stand-in for the pager program (paging.exe / pagingj.exe) and the modem it dials, which
# PagerComponent launches as
#   <program> -p <phone> -i <pin> -c <port> -b <baud> -d <format> "<message>"
# Nothing is dialled: the page is recorded as one line in the file named by PAGING_LOG
# (default: pages.log in the working directory, the install root). The settings
# PagingProgram / PagingProgramJ name this script.
phone= pin= port= baud= format=
while [ $# -gt 0 ]; do
	case "$1" in
	-p) phone="$2"; shift 2 ;;
	-i) pin="$2"; shift 2 ;;
	-c) port="$2"; shift 2 ;;
	-b) baud="$2"; shift 2 ;;
	-d) format="$2"; shift 2 ;;
	*) break ;;
	esac
done
[ -n "$phone" ] || { echo "paging: no phone number" >&2; exit 1; }
printf '%s\tphone=%s\tpin=%s\tport=%s\tbaud=%s\tformat=%s\tmessage=%s\n' \
	"$(date '+%Y-%m-%d %H:%M:%S')" "$phone" "$pin" "$port" "$baud" "$format" "$*" >> "${PAGING_LOG:-pages.log}"
